package com.elvavan.cnmeach.module.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The main screen's tabs as a new account meets them. */
@RunWith(BackendRunner.class)
public class MainActivityTest {

	/** The Me tab brings the account's register time (a week old at most): the plaza tab shows a new user its guide. */
	@Test
	public void aNewAccountIsShownThePlazaGuide() {
		MainActivity main = SignedIn.start();
		SignedIn.backend().store.setProfile(SignedIn.account(), "nick", "Newcomer");
		ViewGroup tabs = main.findViewById(R.id.buttom);
		tabs.getChildAt(MainActivity.TAB_MORE).performClick();
		SignedIn.waitFor(() -> {
			TextView nick = main.findViewById(R.id.nick_text);
			return nick != null && nick.getText().toString().contains("Newcomer");
		});

		tabs.getChildAt(MainActivity.TAB_PLAZA).performClick();
		shadowOf(Looper.getMainLooper()).idle(); // the tab changes on the main looper
		assertEquals(View.VISIBLE, main.findViewById(R.id.guide_image).getVisibility());
	}
}
