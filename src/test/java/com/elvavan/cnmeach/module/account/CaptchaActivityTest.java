/*
 * Reaches the slider captcha from the log-in screen and reads where the picture's gap sits through
 * reflection, so a drag can hit it exactly or miss it by a set distance. One test goes on from a
 * match through the overseas page, a country picked from the list and a code request to the
 * profile form. The other two check that a miss resets the slider and that pressing back after a
 * match starts nothing. gapOf, drag and idle are shared by all three tests.
 */
package com.elvavan.cnmeach.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.mcxtzhang.captchalib.SwipeCaptchaView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The slider captcha before the SMS-code page, and that page for a phone of another country, from
 * the overseas log-in page.
 */
@RunWith(BackendRunner.class)
public class CaptchaActivityTest {

	@Test
	public void theOverseasPagePassesTheCaptchaAndGetsACodeForAPhoneOfTheCountryPicked() throws Exception {
		NewPageLonin login = Robolectric.buildActivity(NewPageLonin.class, SignedIn.toLogInScreen()).setup().get();
		login.findViewById(R.id.login_two).performClick();
		NewPageLoginHaiWai overseas = Robolectric.buildActivity(NewPageLoginHaiWai.class, SignedIn.follow(login)).setup().get();
		overseas.findViewById(R.id.login_register_but).performClick();
		CaptchaActivity captcha = Robolectric.buildActivity(CaptchaActivity.class, SignedIn.follow(overseas)).setup().get();
		// Lets one second of queued main-thread work run before the gap is read and the slider is
		// dragged.
		idle(1);
		// A drag to exactly the gap is a match, and the captcha then starts PageLogin.
		drag(captcha, gapOf(captcha));
		Intent next = SignedIn.follow(captcha);
		assertEquals(PageLogin.class.getName(), next.getComponent().getClassName());

		PageLogin page = Robolectric.buildActivity(PageLogin.class, next).setup().get();
		// n_7f090384 opens the country list for a result; that result is handed back by hand
		// further down with receiveResult.
		page.findViewById(R.id.n_7f090384).performClick();
		ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
		SelectCountryAndNumActivity countries = Robolectric.buildActivity(SelectCountryAndNumActivity.class, picker.intent)
				.setup().get();
		ListView list = countries.findViewById(R.id.groups);
		// Clicks every row whose text starts with "Hong Kong". If no row matches, no result is set
		// and the "+852" check fails.
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i).toString().startsWith("Hong Kong")) {
				list.performItemClick(null, i, i);
			}
		}
		shadowOf(page).receiveResult(picker.intent, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
		assertEquals("+852", ((TextView) page.findViewById(R.id.n_7f090383)).getText().toString());

		((EditText) page.findViewById(R.id.n_7f090457)).setText("62345678"); // not LogInTest's account's phone
		// Waits three real seconds, because the screen drops a click that comes too soon after the
		// last one.
		LogInTest.pause();
		page.findViewById(R.id.n_7f0905da).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.n_7f090c16).performClick();
		// The key is the dial code followed by the number: "852" + "62345678" gives "85262345678".
		SignedIn.waitFor(() -> SignedIn.backend().store.code("85262345678", "register") != null);
		((EditText) page.findViewById(R.id.n_7f090489)).setText(SignedIn.backend().store.code("85262345678", "register"));
		((EditText) page.findViewById(R.id.n_7f09047c)).setText("hong4321");
		((CheckBox) page.findViewById(R.id.n_7f090284)).setChecked(true);
		page.findViewById(R.id.n_7f090ffa).performClick();
		next = SignedIn.follow(page);
		assertEquals(EnterPersonInfoActivity.class.getName(), next.getComponent().getClassName());
		// The profile form gets the phone in full form, dial code included.
		assertEquals("85262345678", next.getStringExtra("phone"));
	}

	@Test
	public void aPieceLeftBesideTheGapIsRefusedAndTheSliderStartsAgain() throws Exception {
		NewPageLonin login = Robolectric.buildActivity(NewPageLonin.class, SignedIn.toLogInScreen()).setup().get();
		login.findViewById(R.id.parentRegisterByCaptcha).performClick();
		CaptchaActivity captcha = Robolectric.buildActivity(CaptchaActivity.class, SignedIn.follow(login)).setup().get();
		idle(1);
		int gap = gapOf(captcha);
		// Misses by 60 on the side that keeps the target above zero. For example, a gap of 150
		// gives 90, and a gap of 40 gives 100.
		drag(captcha, gap > 100 ? gap - 60 : gap + 60);
		SeekBar slider = captcha.findViewById(R.id.seekBar);
		assertTrue(!slider.isEnabled());

		// One second later the slider is enabled again at 0 and the tip is shown, and no next
		// screen was started.
		idle(1);
		assertNull(shadowOf(captcha).getNextStartedActivity());
		assertTrue(slider.isEnabled());
		assertEquals(0, slider.getProgress());
		assertEquals(View.VISIBLE, captcha.findViewById(R.id.tip).getVisibility());
	}

	@Test
	public void backPressedRightAfterAMatchOpensNoLogIn() throws Exception {
		NewPageLonin login = Robolectric.buildActivity(NewPageLonin.class, SignedIn.toLogInScreen()).setup().get();
		login.findViewById(R.id.parentRegisterByCaptcha).performClick();
		CaptchaActivity captcha = Robolectric.buildActivity(CaptchaActivity.class, SignedIn.follow(login)).setup().get();
		idle(1);
		drag(captcha, gapOf(captcha));
		// Back comes before the delayed start that follows a match has run.
		captcha.onBackPressed();

		// By now the delayed start would have run; the asserts show that the screen finished and
		// started nothing.
		idle(1);
		assertTrue(captcha.isFinishing());
		assertNull(shadowOf(captcha).getNextStartedActivity());
	}

	/** Where the picture shows the gap. */
	private static int gapOf(CaptchaActivity captcha) throws Exception {
		// Reads the library's private gapLeft field; if that field is renamed, this throws
		// NoSuchFieldException.
		Field gap = SwipeCaptchaView.class.getDeclaredField("gapLeft");
		gap.setAccessible(true);
		return gap.getInt(captcha.findViewById(R.id.captcha));
	}

	/** The user drags the slider's piece to the place and lets go. */
	private static void drag(CaptchaActivity captcha, int to) {
		SeekBar slider = captcha.findViewById(R.id.seekBar);
		// Calling setProgress alone never calls the touch callbacks, so the listener is taken from
		// the shadow and called around it, just as a real finger would.
		SeekBar.OnSeekBarChangeListener drag = shadowOf(slider).getOnSeekBarChangeListener();
		drag.onStartTrackingTouch(slider);
		// Uses the progress value as the same position that gapLeft holds.
		slider.setProgress(to);
		drag.onStopTrackingTouch(slider);
	}

	private static void idle(int seconds) {
		// Moves the paused main looper's clock forward and runs the posts that fall due, with no
		// real time passing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}
}
