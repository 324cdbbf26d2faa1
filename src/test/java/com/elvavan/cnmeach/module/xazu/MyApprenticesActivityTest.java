package com.elvavan.cnmeach.module.xazu;

import static org.junit.Assert.assertTrue;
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

/** My apprentices from the master centre: one taken from his request is listed, none graduated. */
@RunWith(BackendRunner.class)
public class MyApprenticesActivityTest {

	@Test
	public void anAcceptedApprenticeIsListed() throws Exception {
		MyApprenticesActivity mine = withApprentice(SignedIn.start(), "1");
		ListView list = mine.findViewById(R.id.apprenticeListView);
		SignedIn.waitFor(() -> {
			shadowOf(list).populateItems();
			return NewFriendInfoTest.texts(list).contains("Ivy Pupil");
		});
		assertTrue(NewFriendInfoTest.texts(list).contains("Ivy Pupil"));
	}

	/**
	 * Ivy Pupil, at the given level, asks to be my apprentice and is accepted; then my apprentices
	 * from a new visit to the master centre.
	 */
	static MyApprenticesActivity withApprentice(MainActivity main, String level) throws Exception {
		try (OtherAccount ivy = new OtherAccount(SignedIn.backend(), "Ivy Pupil")) {
			SignedIn.backend().store.setProfile(ivy.account, "level", level);
			TheApprenticeBegActivityTest.accept(MasterAndApprenticeActivityTest.open(main), ivy);
		}
		MasterAndApprenticeActivity centre = MasterAndApprenticeActivityTest.open(main);
		View apprentices = centre.findViewById(R.id.apprentice_layout);
		SignedIn.waitFor(() -> apprentices.getVisibility() == View.VISIBLE);
		apprentices.performClick();
		return Robolectric.buildActivity(MyApprenticesActivity.class, SignedIn.follow(centre)).setup().get();
	}
}
