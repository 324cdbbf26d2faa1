/*
 * Drives the signed-in user's profile editing end to end. openPersonalInfo sets a nickname on the
 * backend, opens the Me tab, taps the personal info row and builds that screen from the intent the
 * tap started, waiting until the nickname shows. Each test then taps one row, builds its editor
 * from the next started intent and confirms a change. It waits first for the backend account to
 * hold the value, then for the still-open info screen to show it; the empty-nickname test instead
 * expects a toast and an unchanged account.
 */
package com.elvavan.cnmeach.module.personalinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.common.view.WheelView;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Edit own profile: the Me tab's "personal info" row, the nickname row, the nickname editor. */
@RunWith(BackendRunner.class)
public class PersonalInfoTest {

	private PersonalInfo openPersonalInfo() {
		MainActivity main = SignedIn.start();
		// The nickname is set before the screen loads, giving every test a known earlier value to
		// replace or to keep.
		SignedIn.backend().store.setProfile(SignedIn.account(), "nick", "Mia");
		((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(4).performClick();
		// The fifth child of the bottom bar is the Me tab; its content appears later, so the test
		// polls until the row exists.
		SignedIn.waitFor(() -> main.findViewById(R.id.personal_info_layout) != null);
		// Draining the queue means the next started intent is the one the row's click makes.
		while (shadowOf(main).getNextStartedActivity() != null) {
			// earlier starts of the main screen
		}
		main.findViewById(R.id.personal_info_layout).performClick();
		PersonalInfo info = Robolectric.buildActivity(PersonalInfo.class, SignedIn.follow(main)).setup().get();
		TextView nick = info.findViewById(R.id.nickname_text);
		SignedIn.waitFor(() -> "Mia".equals(nick.getText().toString()));
		return info;
	}

	private InputActivity openNicknameEditor(PersonalInfo info) {
		info.findViewById(R.id.nickname_layout).performClick();
		return Robolectric.buildActivity(InputActivity.class, SignedIn.follow(info)).setup().get();
	}

	@Test
	public void aNewNicknameReachesTheServerAndShows() {
		PersonalInfo info = openPersonalInfo();
		InputActivity input = openNicknameEditor(info);
		((TextView) input.findViewById(R.id.edit_text)).setText("Nora");
		input.findViewById(R.id.titlebar_send_button).performClick();

		// The two waits run in order: the backend account must change first, then the info screen
		// must show the new name, so both the upload and the screen's refresh are covered.
		SignedIn.waitFor(() -> "Nora".equals(SignedIn.account().get("nick", "")));
		TextView nick = info.findViewById(R.id.nickname_text);
		SignedIn.waitFor(() -> "Nora".equals(nick.getText().toString()));
	}

	@Test
	public void aMarriageStatusPickedReachesTheServerAndShows() {
		PersonalInfo info = openPersonalInfo();
		info.findViewById(R.id.marriage_layout).performClick();
		EditMarriageActivity marriage = Robolectric.buildActivity(EditMarriageActivity.class, SignedIn.follow(info)).setup().get();
		// Entry 2 of the marriage array is what the wheel shows at index 2, so the expected text
		// comes from the resources rather than a fixed word.
		String picked = marriage.getResources().getStringArray(R.array.str_marriage)[2];
		((WheelView) marriage.findViewById(R.id.hot_find_date_elite_wheel_lederen)).setCurrentItem(2);
		marriage.findViewById(R.id.alertdialog_single_picker_confirm_btn).performClick();

		SignedIn.waitFor(() -> picked.equals(SignedIn.account().get("marriystatus", "")));
		TextView status = info.findViewById(R.id.marriage_text);
		SignedIn.waitFor(() -> picked.equals(status.getText().toString()));
	}

	@Test
	public void anEmptyNicknameIsRefused() {
		PersonalInfo info = openPersonalInfo();
		InputActivity input = openNicknameEditor(info);
		((TextView) input.findViewById(R.id.edit_text)).setText("  ");
		input.findViewById(R.id.titlebar_send_button).performClick();

		// An input of only spaces must count as empty: the refusal toast is read straight after
		// the click, with no wait.
		assertEquals(info.getString(R.string.input_not_empty), ShadowToast.getTextOfLatestToast());
		SignedIn.waitFor(() -> true);
		assertEquals("Mia", SignedIn.account().get("nick", ""));
	}

	@Test
	public void aHeightPickedReachesTheServerAndShows() {
		PersonalInfo info = openPersonalInfo();
		info.findViewById(R.id.height_layout).performClick();
		EditPersonalInfoActivity height = Robolectric.buildActivity(EditPersonalInfoActivity.class, SignedIn.follow(info)).setup().get();
		((WheelView) height.findViewById(R.id.svw_body_tertiary)).setCurrentItem(4);
		// The value label is read after the wheel moves, so the expected height is whatever text
		// the screen derives for index 4.
		String picked = ((TextView) height.findViewById(R.id.edit_personal_info_value_text)).getText().toString();
		height.findViewById(R.id.header_title_btn_done).performClick();

		SignedIn.waitFor(() -> picked.equals(SignedIn.account().get("height", "")));
		TextView shown = info.findViewById(R.id.height_text);
		SignedIn.waitFor(() -> picked.equals(shown.getText().toString()));
	}

	@Test
	public void aBirthdayPickedReachesTheServerAndTheAgeShows() {
		PersonalInfo info = openPersonalInfo();
		info.findViewById(R.id.birthday_layout).performClick();
		EditBirthDayActivity birthday = Robolectric.buildActivity(EditBirthDayActivity.class, SignedIn.follow(info)).setup().get();
		((com.elvavan.cnmeach.common.view.wheel.widget.WheelView) birthday.findViewById(R.id.hot_find_buy_select_year)).setCurrentItem(10);
		String age = ((TextView) birthday.findViewById(R.id.hot_find_buy_age)).getText().toString();
		birthday.findViewById(R.id.alertdialog_data_picker_confirm_btn).performClick();

		// The stored birthday should begin with the birth year and a dash, where the year is the
		// current year minus the shown age; an age of 25 gives the current year less 25.
		String year = (java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - Integer.parseInt(age)) + "-";
		SignedIn.waitFor(() -> SignedIn.account().get("birtyday", "").startsWith(year));
		TextView shown = info.findViewById(R.id.birthday_text);
		SignedIn.waitFor(() -> age.equals(shown.getText().toString()));
	}
}
