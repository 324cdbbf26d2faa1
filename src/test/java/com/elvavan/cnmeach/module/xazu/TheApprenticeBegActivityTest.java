package com.elvavan.cnmeach.module.xazu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ExpandableListView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.chat.OtherAccount;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfoTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.MasterHandlers;

/**
 * A request to become my apprentice, from the master centre: the stand-in lists it with its words,
 * and once accepted the asker is my apprentice and the list is empty.
 */
@RunWith(BackendRunner.class)
public class TheApprenticeBegActivityTest {

	@Test
	public void aRequestIsListedAndAccepted() throws Exception {
		MasterAndApprenticeActivity centre = MasterAndApprenticeActivityTest.open(SignedIn.start());
		try (OtherAccount ivy = new OtherAccount(SignedIn.backend(), "Ivy Pupil")) {
			accept(centre, ivy);
			assertEquals(SignedIn.account().jid, MasterHandlers.of(SignedIn.backend()).master(ivy.account.jid));
		}
	}

	/**
	 * At level 3, the other asks to be my apprentice; his request is opened from the centre and
	 * accepted.
	 */
	static void accept(MasterAndApprenticeActivity centre, OtherAccount other) throws Exception {
		SignedIn.backend().store.setProfile(SignedIn.account(), "level", "3");
		other.iq("set", "jabber:iq:master:beg:handle",
				"<operate>request</operate><jid>" + SignedIn.account().jid + "</jid><comment>Teach me the stars</comment>");
		centre.findViewById(R.id.beg_layout).performClick();
		TheApprenticeBegActivity begs = Robolectric.buildActivity(TheApprenticeBegActivity.class, SignedIn.follow(centre))
				.setup().get();
		View screen = begs.getWindow().getDecorView();
		SignedIn.waitFor(() -> NewFriendInfoTest.texts(screen).contains("Teach me the stars"));
		ExpandableListView list = begs.findViewById(R.id.zu_list);
		assertEquals(1, list.getExpandableListAdapter().getGroupCount());
		list.expandGroup(0);
		shadowOf(list).populateItems();
		list.getChildAt(1).findViewById(R.id.accept).performClick();
		SignedIn.waitFor(() -> begs.findViewById(R.id.empty_info).getVisibility() == View.VISIBLE);
	}
}
