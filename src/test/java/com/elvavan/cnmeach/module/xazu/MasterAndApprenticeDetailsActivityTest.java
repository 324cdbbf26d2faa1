package com.elvavan.cnmeach.module.xazu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfoTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * An apprentice's page from my apprentices: the stand-in's time line of the relation, and letting
 * him graduate, which the stand-in allows from level 3 on.
 */
@RunWith(BackendRunner.class)
public class MasterAndApprenticeDetailsActivityTest {

	@Test
	public void anApprenticeAtLevelThreeGraduates() throws Exception {
		MasterAndApprenticeDetailsActivity ivy = details("3");
		ivy.findViewById(R.id.applyForGraduation).performClick();
		String done = ivy.getString(R.string.apprentice_graduate_success);
		SignedIn.waitFor(() -> shows(done));
		assertEquals(View.GONE, ivy.findViewById(R.id.actionContainer).getVisibility());
	}

	@Test
	public void anApprenticeBelowLevelThreeMayNotGraduate() throws Exception {
		MasterAndApprenticeDetailsActivity ivy = details("1");
		ivy.findViewById(R.id.applyForGraduation).performClick();
		String refused = ivy.getString(R.string.apprentice_graduate_failed_no_apprentice_info);
		SignedIn.waitFor(() -> shows(refused));
		assertEquals(View.VISIBLE, ivy.findViewById(R.id.actionContainer).getVisibility());
	}

	/** The page of Ivy Pupil, my apprentice at the given level, once it shows when she was taken. */
	private static MasterAndApprenticeDetailsActivity details(String level) throws Exception {
		MyApprenticesActivity mine = MyApprenticesActivityTest.withApprentice(SignedIn.start(), level);
		ListView list = mine.findViewById(R.id.apprenticeListView);
		SignedIn.waitFor(() -> {
			shadowOf(list).populateItems();
			return NewFriendInfoTest.texts(list).contains("Ivy Pupil");
		});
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
		return dialog != null && dialog.isShowing() && NewFriendInfoTest.texts(dialog.getWindow().getDecorView()).contains(text);
	}
}
