/*
 * openReport creates a female account named Rex Report in the backend, opens her profile, and
 * picks the report entry from the more menu dialog, returning the report screen. One test submits
 * a reason and expects the success toast and the screen to close. The other submits nothing and
 * expects the not-empty toast with the screen left open.
 */
package com.elvavan.cnmeach.module.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfoTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** Reporting a user from the profile's "more" menu. */
@RunWith(BackendRunner.class)
public class ReportUserActivityTest {

	private ReportUserActivity openReport() {
		Store store = SignedIn.backend().store;
		Store.Account rex = store.create("pw123456", null, null);
		store.setProfile(rex, "nick", "Rex Report");
		store.setProfile(rex, "sex", "female");
		NewFriendInfo profile = NewFriendInfoTest.openProfileOf("Rex Report");
		// The profile loads the nick from the backend. Waiting for it ensures the menu opened next
		// belongs to Rex.
		SignedIn.waitFor(() -> "Rex Report".equals(((TextView) profile.findViewById(R.id.txt_host)).getText().toString()));
		// Clicking n_7f090173 opens the dialog that is read next.
		profile.findViewById(R.id.n_7f090173).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		ListView list = menu.findViewById(R.id.dialog_list);
		String report = profile.getString(R.string.txt_report);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Menu entries are matched by the report string rather than by position.
			// performItemClick on the ListView runs its item listener directly.
			if (NewFriendInfoTest.texts(list.getAdapter().getView(i, null, list)).contains(report)) {
				list.performItemClick(null, i, i);
				break;
			}
		}
		return Robolectric.buildActivity(ReportUserActivity.class, SignedIn.follow(profile)).setup().get();
	}

	@Test
	public void aReportIsTakenByTheServer() {
		ReportUserActivity report = openReport();
		((TextView) report.findViewById(R.id.comment_input)).setText("asks for money");
		report.findViewById(R.id.subbutton).performClick();
		// Success shows as this toast, after which the screen must be finishing.
		SignedIn.waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(true, report.isFinishing());
	}

	@Test
	public void aReportWithoutWordsIsNotSent() {
		ReportUserActivity report = openReport();
		report.findViewById(R.id.subbutton).performClick();
		// The empty-input toast appears as soon as the button is clicked, with nothing sent.
		assertEquals(report.getString(R.string.input_not_null), ShadowToast.getTextOfLatestToast());
		SignedIn.waitFor(() -> true);
		assertFalse(report.isFinishing());
	}
}
