/*
 * Walks from the Me tab through settings and about to the intro video. It checks the address the
 * VideoView was given, then checks that skip finishes the video screen. Each screen is built by
 * open() from the intent the screen before it started, so the clicks and opens must stay in this
 * order.
 */
package com.elvavan.cnmeach.module.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.about.AboutActivity;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.setting.SystemSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The intro video, replayed from the about screen: it plays the help video from the address the
 * app is set to, and skipping it goes back to the about screen.
 */
@RunWith(BackendRunner.class)
public class VideoIntroduceActivityTest {

	@Test
	public void theHelpVideoPlaysFromAboutAndSkipCloses() {
		MainActivity main = SignedIn.start();
		// The Me tab button is found by its tag inside the bottom bar rather than by its position.
		main.findViewById(R.id.buttom).findViewWithTag(MainActivity.TAB_MORE).performClick();
		SignedIn.waitFor(() -> main.findViewById(R.id.setting_layout) != null);
		main.findViewById(R.id.setting_layout).performClick();
		SystemSettingActivity settings = open(main, SystemSettingActivity.class);
		settings.findViewById(R.id.ll_about).performClick();
		AboutActivity about = open(settings, AboutActivity.class);

		about.findViewById(R.id.help_video).performClick();
		VideoIntroduceActivity video = open(about, VideoIntroduceActivity.class);
		String played = shadowOf((VideoView) video.findViewById(R.id.introvideo)).getVideoURIString();
		assertEquals("http://" + System.getProperty("cnmeach.dispatcher") + "/m/help/video", played);

		video.findViewById(R.id.skip_btn).performClick();
		assertTrue(video.isFinishing());
	}

	/**
	 * Takes the next intent the given activity started, asserts that it targets the given class,
	 * then builds and sets up that activity. Each call consumes one intent from the queue, and it
	 * fails with a NullPointerException when nothing was started.
	 */
	static <T extends android.app.Activity> T open(android.app.Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}
}
