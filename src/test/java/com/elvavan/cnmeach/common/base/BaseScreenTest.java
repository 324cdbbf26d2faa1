/*
 * Tests behaviour shared by screens built on BaseActivity. Each test opens an AboutActivity with
 * Robolectric on top of a signed-in MainActivity. One test shows the loading dialog, moves the
 * main looper's clock so the dialog's own timeout fires, then taps the title bar's left button.
 * The other calls timeOutManage and checks which screens finish and which one starts.
 */
package com.elvavan.cnmeach.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.about.AboutActivity;
import com.elvavan.cnmeach.module.account.GetAccountActivity;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;

/** The base of every current screen: its title bar, its loading dialog, and the end of a session. */
@RunWith(BackendRunner.class)
public class BaseScreenTest {

	@Test
	public void aTitleBarScreenClosesFromItsLeftButtonAndItsLoadingDialogEndsByItself() {
		MainActivity main = SignedIn.start();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, new Intent(main, AboutActivity.class))
				.setup().get();
		about.showLoadingProgress();
		assertTrue(about.isLoadingProgressShowing());
		// The dialog only closes once the main looper's clock has moved forward by LOADING_TIMEOUT
		// milliseconds. Without this idle the assertion below would still see it showing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BaseActivity.LOADING_TIMEOUT));
		assertFalse(about.isLoadingProgressShowing());

		about.findViewById(R.id.title_bar_left_common).performClick();
		assertTrue(about.isFinishing());
		// Only the about screen closes; the main screen under it stays open.
		assertFalse(main.isFinishing());
	}

	@Test
	public void anEndedSessionClosesEveryScreenAndOpensTheLogInLanding() {
		MainActivity main = SignedIn.start();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, new Intent(main, AboutActivity.class))
				.setup().get();
		// An ended session is triggered from the about screen, but the check below is on the main
		// screen under it.
		about.timeOutManage();
		assertTrue(main.isFinishing());
		// The landing start is read from the about screen's shadow, because that screen issued it.
		assertEquals(GetAccountActivity.class.getName(),
				shadowOf(about).getNextStartedActivity().getComponent().getClassName());
	}
}
