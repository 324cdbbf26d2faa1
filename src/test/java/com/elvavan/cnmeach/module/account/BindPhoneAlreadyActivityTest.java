/*
 * Drives a signed-in user from the main screen's fifth bottom tab to personal info and then the
 * bind-phone screen, asks for a code for a mainland number, and types back the code the backend
 * store recorded. It then checks that the account's phone was changed, and that a freshly built
 * bound-phone screen shows that number. Each screen is built from the intent the one before it
 * started, so the steps only work in this order.
 */
package com.elvavan.cnmeach.module.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.personalinfo.PersonalInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Personal info, bind phone with the code the stand-in sends; then the bound-phone screen (which
 * nothing in the app starts: opened by its intent) shows the number the stand-in bound.
 */
@RunWith(BackendRunner.class)
public class BindPhoneAlreadyActivityTest {

	@Test
	public void aPhoneBoundWithItsCodeShowsOnTheBoundPhoneScreen() {
		MainActivity main = SignedIn.start();
		((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(4).performClick();
		// The tab's content appears only after the click is handled, so the wait keeps the next
		// click from landing on a null view.
		SignedIn.waitFor(() -> main.findViewById(R.id.personal_info_layout) != null);
		// Empties the queue of starts, so the intent read next is the one the personal-info click
		// makes and not an earlier start of the main screen.
		while (shadowOf(main).getNextStartedActivity() != null) {
			// earlier starts of the main screen
		}
		main.findViewById(R.id.personal_info_layout).performClick();
		PersonalInfo info = Robolectric.buildActivity(PersonalInfo.class, SignedIn.follow(main)).setup().get();
		info.findViewById(R.id.phone_bind_button).performClick();
		BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, SignedIn.follow(info)).setup().get();

		((EditText) bind.findViewById(R.id.n_7f090457)).setText("13700137000");
		// Asks for a code; the latest dialog's n_7f090c16 button must then be pressed before the
		// request goes out.
		bind.findViewById(R.id.n_7f0905da).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.n_7f090c16).performClick();
		// The store keys codes by the full number and a purpose: the typed "13700137000" is held
		// as "8613700137000" under "register". The code only appears there once the request is
		// answered, hence the wait.
		SignedIn.waitFor(() -> SignedIn.backend().store.code("8613700137000", "register") != null);
		((EditText) bind.findViewById(R.id.n_7f090489)).setText(SignedIn.backend().store.code("8613700137000", "register"));
		bind.findViewById(R.id.n_7f090ffa).performClick();
		// The bind screen finishing is the sign that the bind was accepted; only after that is the
		// account's phone compared.
		SignedIn.waitFor(bind::isFinishing);
		assertEquals("8613700137000", SignedIn.account().phone);

		// The intent carries no extras, so the number shown must come from the state the bind left
		// behind.
		BindPhoneAlreadyActivity bound = Robolectric.buildActivity(BindPhoneAlreadyActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BindPhoneAlreadyActivity.class)).setup().get();
		assertEquals("8613700137000", ((TextView) bound.findViewById(R.id.binded_phone)).getText().toString());
	}
}
