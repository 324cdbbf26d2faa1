/*
 * Tests an apprentice's detail page and, in the last test, my master's. details makes Ivy Pupil my
 * apprentice at a level through MyApprenticesActivityTest.withApprentice, opens her page from my
 * apprentices and waits for the time line. The graduation and send-away tests act on that page.
 * The last test makes another account at level 3, asks him from his chat to be my master, has him
 * agree by an iq, and leaves him from the centre's status line. shows checks the texts of the
 * latest dialog while it is showing.
 */
package com.elvavan.cnmeach.module.xazu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.chat.ChatFriendFragmentTest;
import com.elvavan.cnmeach.module.chat.ChatMain;
import com.elvavan.cnmeach.module.chat.OtherAccount;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.personalinfo.InputActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfoTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.MasterHandlers;
import backend.Store;

/**
 * An apprentice's page from my apprentices: the stand-in's time line of the relation, and letting
 * him graduate, which the stand-in allows from level 3 on, or sending him away for the gold it costs; and my
 * master's page, once I asked him from his chat and he took me, from which I leave him.
 */
@RunWith(BackendRunner.class)
public class MasterAndApprenticeDetailsActivityTest {

	@Test
	public void anApprenticeAtLevelThreeGraduates() throws Exception {
		// At level 3 graduation succeeds, and the action container is then hidden.
		MasterAndApprenticeDetailsActivity ivy = details("3");
		ivy.findViewById(R.id.applyForGraduation).performClick();
		String done = ivy.getString(R.string.apprentice_graduate_success);
		SignedIn.waitFor(() -> shows(done));
		assertEquals(View.GONE, ivy.findViewById(R.id.actionContainer).getVisibility());
	}

	@Test
	public void anApprenticeBelowLevelThreeMayNotGraduate() throws Exception {
		// At level 1 the request is refused and the actions stay visible.
		MasterAndApprenticeDetailsActivity ivy = details("1");
		ivy.findViewById(R.id.applyForGraduation).performClick();
		String refused = ivy.getString(R.string.apprentice_graduate_failed_no_apprentice_info);
		SignedIn.waitFor(() -> shows(refused));
		assertEquals(View.VISIBLE, ivy.findViewById(R.id.actionContainer).getVisibility());
	}

	@Test
	public void iSendMyApprenticeAwayForTheGoldItCosts() throws Exception {
		MasterAndApprenticeDetailsActivity ivy = details("1");
		// Set after the pair exists; the 100-gold cost leaves 50, checked below.
		SignedIn.backend().store.setProfile(SignedIn.account(), "gold", "150");
		ivy.findViewById(R.id.fireMyApprenticeBtn).performClick();
		SignedIn.waitFor(() -> shows("Parting costs 100 gold"));
		// The second centre button is the one that pays.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_second_center).performClick(); // pay and send away

		SignedIn.waitFor(ivy::isFinishing);
		assertEquals("成功逐出师门", ShadowToast.getTextOfLatestToast());
		assertEquals("50", SignedIn.backend().store.account(SignedIn.account().jid).get("gold", ""));
		// After sending her away, no stored account has me as its master.
		for (Store.Account a : SignedIn.backend().store.accounts()) { // the run's other tests keep their pairs
			assertNotEquals(SignedIn.account().jid, MasterHandlers.of(SignedIn.backend()).master(a.jid));
		}
	}

	@Test
	public void theMasterWhoTookMeIsShownAndILeaveHim() throws Exception {
		MainActivity main = SignedIn.start();
		try (OtherAccount kai = new OtherAccount(SignedIn.backend(), "Kai Master")) {
			SignedIn.backend().store.setProfile(kai.account, "level", "3");
			// Kai's message puts his conversation in the messages tab, opened at position 0 below.
			kai.say(SignedIn.account().jid, "master2", "hello");
			ListView conversations = ChatFriendFragmentTest.messagesTab(main);
			SignedIn.waitFor(() -> conversations.getAdapter().getCount() > 1);
			shadowOf(conversations).performItemClick(0);
			ChatMain chat = Robolectric.buildActivity(ChatMain.class, shadowOf(main).getNextStartedActivity()).setup().get();
			chat.findViewById(R.id.chat_main_add).performClick();
			GridView panel = (GridView) ((ViewGroup) chat.findViewById(R.id.chatGiftview)).getChildAt(0);
			// Item 4 of the chat's add panel leads to the request input screen.
			shadowOf(panel).performItemClick(4);
			InputActivity ask = Robolectric.buildActivity(InputActivity.class, SignedIn.follow(chat)).setup().get();
			((TextView) ask.findViewById(R.id.edit_text)).setText("Teach me the sword");
			ask.findViewById(R.id.titlebar_send_button).performClick();
			SignedIn.waitFor(ask::isFinishing);
			// Kai agrees with my jid while his connection is still open, before the block closes
			// it.
			kai.iq("set", "jabber:iq:master:beg:handle", "<operate>agree</operate><jid>" + SignedIn.account().jid + "</jid>");
		}
		MasterAndApprenticeActivity centre = MasterAndApprenticeActivityTest.open(main);
		TextView status = centre.findViewById(R.id.profile_status_text);
		// The status line ends with the master's nick once it has loaded.
		SignedIn.waitFor(() -> status.getText().toString().endsWith("Kai Master"));
		status.performClick();
		MasterAndApprenticeDetailsActivity kai = Robolectric
				.buildActivity(MasterAndApprenticeDetailsActivity.class, SignedIn.follow(centre)).setup().get();
		TextView nick = kai.findViewById(R.id.nicknameText);
		SignedIn.waitFor(() -> "Kai Master".equals(nick.getText().toString()));

		// Exactly 100 gold, the cost of parting.
		SignedIn.backend().store.setProfile(SignedIn.account(), "gold", "100");
		kai.findViewById(R.id.cancelBtn).performClick();
		SignedIn.waitFor(() -> shows("Parting costs 100 gold"));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_second_center).performClick(); // pay and leave
		SignedIn.waitFor(kai::isFinishing);
		assertEquals("成功解除师徒关系", ShadowToast.getTextOfLatestToast());
		// After leaving, the backend records no master for me.
		assertNull(MasterHandlers.of(SignedIn.backend()).master(SignedIn.account().jid));
	}

	/** The page of Ivy Pupil, my apprentice at the given level, once it shows when she was taken. */
	private static MasterAndApprenticeDetailsActivity details(String level) throws Exception {
		MyApprenticesActivity mine = MyApprenticesActivityTest.withApprentice(SignedIn.start(), level);
		ListView list = mine.findViewById(R.id.apprenticeListView);
		SignedIn.waitFor(() -> {
			// populateItems lays out the adapter's rows so texts can see them; it is redone on
			// each poll because the data arrives later.
			shadowOf(list).populateItems();
			return NewFriendInfoTest.texts(list).contains("Ivy Pupil");
		});
		// Ivy is the only apprentice, so she sits at position 0.
		shadowOf(list).performItemClick(0);
		MasterAndApprenticeDetailsActivity ivy = Robolectric
				.buildActivity(MasterAndApprenticeDetailsActivity.class, SignedIn.follow(mine)).setup().get();
		ListView timeLine = ivy.findViewById(R.id.timeLineList);
		SignedIn.waitFor(() -> {
			shadowOf(timeLine).populateItems();
			return NewFriendInfoTest.texts(timeLine).contains("拜师");
		});
		return ivy;
	}

	private static boolean shows(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Returns false when there is no dialog or it is not showing.
		return dialog != null && dialog.isShowing() && NewFriendInfoTest.texts(dialog.getWindow().getDecorView()).contains(text);
	}
}
