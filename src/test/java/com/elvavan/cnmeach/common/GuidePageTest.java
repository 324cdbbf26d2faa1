package com.elvavan.cnmeach.common;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The overlay tips over the Me tab: shown when it first opens, gone with a tap. */
@RunWith(BackendRunner.class)
public class GuidePageTest {

	@Test
	public void theMeTabsTipsShowAndATapClosesThem() {
		MainActivity main = SignedIn.start();
		while (shadowOf(main).getNextStartedActivity() != null) {
			// earlier starts of the main screen
		}
		((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(4).performClick();
		Intent[] started = new Intent[1];
		SignedIn.waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null
				&& started[0].getComponent().getClassName().equals(GuidePage.class.getName()));
		GuidePage tips = Robolectric.buildActivity(GuidePage.class, started[0]).setup().get();
		assertNotNull(tips.findViewById(2131232809)); // the V-auth tip
		assertNotNull(tips.findViewById(2131232810)); // the relations tip
		tips.findViewById(R.id.mianLayout).performClick();
		assertTrue(tips.isFinishing());
	}
}
