/*
 * Builds a two-level chain and checks it from my side. Max asks Ivy to take him, Ivy at level 3
 * agrees, and Ivy then becomes my apprentice through TheApprenticeBegActivityTest.accept. The test
 * goes from a fresh master centre to my apprentices, then to Ivy's page and her apprentices, and
 * waits for Max to be listed.
 */
package com.elvavan.cnmeach.module.xazu;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.chat.OtherAccount;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfoTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The apprentices of my apprentice, from her page: the stand-in lists the one she took. */
@RunWith(BackendRunner.class)
public class UserApprenticeActivityTest {

	@Test
	public void myApprenticesApprenticeIsListed() throws Exception {
		MainActivity main = SignedIn.start();
		try (OtherAccount ivy = new OtherAccount(SignedIn.backend(), "Ivy Mentor");
				OtherAccount max = new OtherAccount(SignedIn.backend(), "Max Junior")) {
			SignedIn.backend().store.setProfile(ivy.account, "level", "3");
			// Max's request names Ivy's jid; Ivy's agree below then names Max's jid.
			max.iq("set", "jabber:iq:master:beg:handle",
					"<operate>request</operate><jid>" + ivy.account.jid + "</jid><comment>Teach me</comment>");
			ivy.iq("set", "jabber:iq:master:beg:handle", "<operate>agree</operate><jid>" + max.account.jid + "</jid>");
			// accept sets my level to 3, has Ivy ask to be my apprentice, and accepts her from the
			// centre.
			TheApprenticeBegActivityTest.accept(MasterAndApprenticeActivityTest.open(main), ivy);
		}
		// A new visit to the centre, so the apprentice row reflects the new pair.
		MasterAndApprenticeActivity centre = MasterAndApprenticeActivityTest.open(main);
		View apprentices = centre.findViewById(R.id.apprentice_layout);
		SignedIn.waitFor(() -> apprentices.getVisibility() == View.VISIBLE);
		apprentices.performClick();
		MyApprenticesActivity mine = Robolectric.buildActivity(MyApprenticesActivity.class, SignedIn.follow(centre)).setup().get();
		ListView list = mine.findViewById(R.id.apprenticeListView);
		SignedIn.waitFor(() -> {
			shadowOf(list).populateItems();
			return NewFriendInfoTest.texts(list).contains("Ivy Mentor");
		});
		// Ivy is my only apprentice, so she is at position 0.
		shadowOf(list).performItemClick(0);
		MasterAndApprenticeDetailsActivity ivy = Robolectric
				.buildActivity(MasterAndApprenticeDetailsActivity.class, SignedIn.follow(mine)).setup().get();
		ivy.findViewById(R.id.viewMyApprenticesBtn).performClick();
		UserApprenticeActivity hers = Robolectric.buildActivity(UserApprenticeActivity.class, SignedIn.follow(ivy)).setup().get();
		ListView users = hers.findViewById(R.id.listView);
		SignedIn.waitFor(() -> {
			// populateItems lays out the rows on each poll, since her apprentices load
			// asynchronously.
			shadowOf(users).populateItems();
			return NewFriendInfoTest.texts(users).contains("Max Junior");
		});
	}
}
