/*
 * Proposes with a ring chosen on the proposal screen's ring tab, has the bride accept, weds the
 * couple and opens the love ring list from the home's ring view. It checks that exactly one ring
 * is listed, named Diamond ring, and that its detail dialog shows a start time laid out by the
 * love_ring_start_time string with a yyyy-MM-dd date.
 */
package com.elvavan.cnmeach.module.newmarry.love_ring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.chat.OtherAccount;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.marry.ProposeActivity;
import com.elvavan.cnmeach.module.marry.ProposeActivityTest;
import com.elvavan.cnmeach.module.newmarry.OurMarryHomeActivity;
import com.elvavan.cnmeach.module.newmarry.OurMarryHomeActivityTest;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfoTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.MarryHandlers;

/** The love rings of our marriage home (its ring picture): the ring I proposed with, and the day it came. */
@RunWith(BackendRunner.class)
public class LoveRingListActivityTest {

	@Test
	public void theRingOfTheProposalIsOurs() throws Exception {
		MainActivity main = SignedIn.start();
		SignedIn.backend().store.setProfile(SignedIn.account(), "gold", "1000");
		try (OtherAccount fay = new OtherAccount(SignedIn.backend(), "Fay Bride")) {
			ProposeActivity propose = ProposeActivityTest.proposeFromChat(main, fay);
			propose.findViewById(R.id.tab_ring).performClick();
			// Grid position 1 is the ring picked for the proposal.
			shadowOf((GridView) propose.findViewById(R.id.propsGrid)).performItemClick(1); // the diamond ring
			propose.findViewById(R.id.confirm).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_second_center).performClick();
			SignedIn.waitFor(() -> "求婚成功".equals(ShadowToast.getTextOfLatestToast()));
			fay.iq("set", "jabber:moblove:marriage:response", "<jid>" + SignedIn.account().jid + "</jid><answer>agree</answer>");
			MarryHandlers.of(SignedIn.backend()).wed(SignedIn.account().jid, fay.account.jid, 1);
		}
		OurMarryHomeActivity home = OurMarryHomeActivityTest.ourHome(main);
		// The ring view is clicked only once visible, as the home fills in after it is built.
		SignedIn.waitFor(() -> home.findViewById(2131298854).getVisibility() == View.VISIBLE);
		home.findViewById(2131298854).performClick();
		LoveRingListActivity rings = Robolectric.buildActivity(LoveRingListActivity.class, SignedIn.follow(home)).setup().get();

		RecyclerView list = rings.findViewById(R.id.rv_love_ring);
		SignedIn.waitFor(() -> list.getAdapter().getItemCount() > 0);
		// Waiting for any item and then asserting one shows the list holds the proposal's ring and
		// nothing more.
		assertEquals(1, list.getAdapter().getItemCount());
		SignedIn.waitFor(() -> NewFriendInfoTest.texts(list).contains("Diamond ring"));
		// Clicking the first laid-out row opens the ring's detail dialog.
		list.getChildAt(0).performClick();
		TextView start = ShadowDialog.getLatestDialog().findViewById(R.id.tv_start_time);
		// The expected text is the format string filled with the pattern \d{4}-\d{2}-\d{2}, so
		// matches accepts any date written as four, two and two digits in that place.
		assertTrue(start.getText().toString().matches(rings.getString(R.string.love_ring_start_time, "\\d{4}-\\d{2}-\\d{2}")));
	}
}
