/*
 * Checks that the first signed-in main screen starts the feature guide, that the guide's setup
 * leaves App.isFirstUse false, and that the guide's enter button finishes it.
 */
package com.elvavan.cnmeach.module.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The feature guide: the main screen opens it on first use; its enter button leads back to the main screen. */
@RunWith(BackendRunner.class)
public class GuideActivityTest {

	@Test
	public void theFirstMainScreenShowsTheGuideAndEnterClosesIt() {
		MainActivity main = SignedIn.start();
		Intent guide = null;
		for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null;) {
			if (next.getComponent().getClassName().equals(GuideActivity.class.getName())) {
				guide = next;
			}
		}
		assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
		GuideActivity page = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
		// The flag is read after the guide is set up, so it must have been cleared by then.
		assertFalse(App.isFirstUse);
		page.findViewById(R.id.perfect_info_btn).performClick();
		assertTrue(page.isFinishing());
	}
}
