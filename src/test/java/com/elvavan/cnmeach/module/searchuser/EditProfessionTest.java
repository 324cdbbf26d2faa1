/*
 * Seeds a teacher with job 3 and a banker with job 5, then presses same-business on the search hub
 * while my account has no job. The confirm dialog leads to the profession list, whose 教育/培训 row
 * leads to a text input for the position. Once the backend holds job 3 and that position,
 * same-business is pressed again, and the results must list Tess but not Ben.
 */
package com.elvavan.cnmeach.module.searchuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.personalinfo.InputActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

/**
 * Search by profession from the search hub: without a profession of one's own the hub offers the
 * profession editor, whose list the stand-in gives; the profession picked reaches the stand-in,
 * which then finds the users of that profession.
 */
@RunWith(BackendRunner.class)
public class EditProfessionTest {

	@Test
	public void aProfessionPickedFindsThoseOfTheSameProfession() {
		Store store = SignedIn.backend().store;
		Store.Account teacher = store.create("pw123456", null, null);
		store.setProfile(teacher, "nick", "Tess Teacher");
		store.setProfile(teacher, "job", "3");
		Store.Account banker = store.create("pw123456", null, null);
		store.setProfile(banker, "nick", "Ben Banker");
		store.setProfile(banker, "job", "5");
		MainActivity main = SignedIn.start();
		main.findViewById(R.id.iv_search).performClick();
		SearchUserActivity hub = Robolectric.buildActivity(SearchUserActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();

		hub.findViewById(R.id.same_business).performClick();
		// With no profession set yet, the hub asks first, and the dialog's second center button
		// accepts.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_second_center).performClick();
		EditProfession professions = Robolectric.buildActivity(EditProfession.class,
				shadowOf(hub).getNextStartedActivity()).setup().get();
		ListView list = professions.findViewById(R.id.user_profession_list_view);
		SignedIn.waitFor(() -> FindByAccountActivityTest.texts(list).contains("教育/培训"));
		// Child views are scanned here, so only rows already laid out can be clicked; every
		// matching one is clicked.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (FindByAccountActivityTest.texts(list.getChildAt(i)).contains("教育/培训")) {
				list.performItemClick(list.getChildAt(i), i, i);
			}
		}
		InputActivity input = Robolectric.buildActivity(InputActivity.class,
				shadowOf(professions).getNextStartedActivity()).setup().get();
		((TextView) input.findViewById(R.id.edit_text)).setText("Maths teacher");
		input.findViewById(R.id.titlebar_send_button).performClick();
		// Picking 教育/培训 is expected to store job 3, the same code Tess was given above.
		SignedIn.waitFor(() -> "3".equals(SignedIn.account().get("job", "")));
		assertEquals("Maths teacher", SignedIn.account().get("position", ""));

		// With a job now set, the same button records a start of the result screen instead of
		// showing the dialog.
		hub.findViewById(R.id.same_business).performClick();
		SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class,
				shadowOf(hub).getNextStartedActivity()).setup().get();
		ViewGroup found = results.findViewById(R.id.listview_result);
		SignedIn.waitFor(() -> FindByAccountActivityTest.texts(found).contains("Tess Teacher"));
		// Ben's job is 5, so his absence shows the search kept to job 3.
		assertFalse(FindByAccountActivityTest.texts(found).contains("Ben Banker"));
	}
}
