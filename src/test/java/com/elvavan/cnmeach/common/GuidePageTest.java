package com.elvavan.cnmeach.common;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfoTest;
import com.elvavan.cnmeach.module.throwball.ThrowBallMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.Store;

/** The overlay tips over a screen: shown when it first opens, gone with a tap. */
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

	/** Another user's profile, visited the first time: its tips point at more about her and at her music. */
	@Test
	public void aProfilesTipsShowOnTheFirstVisit() {
		Store store = SignedIn.backend().store;
		Store.Account tess = store.create("pw123456", null, null);
		store.setProfile(tess, "nick", "Tess Tips");
		store.setProfile(tess, "sex", "female");
		NewFriendInfo profile = NewFriendInfoTest.openProfileOf("Tess Tips");
		GuidePage tips = tipsOf(profile);
		assertNotNull(tips.findViewById(R.drawable.guide_img_7));
		assertNotNull(tips.findViewById(R.drawable.timeboy));
		tips.findViewById(R.id.mianLayout).performClick();
		assertTrue(tips.isFinishing());
	}

	/**
	 * The throw-ball map (opened by its intent: the main screen's treasure button is in no layout):
	 * its two tips show one after the other, a tap each.
	 */
	@Test
	public void theThrowBallMapsTipsShowOneAfterTheOther() {
		MainActivity main = SignedIn.start();
		ActivityController<ThrowBallMapActivity> map = Robolectric.buildActivity(ThrowBallMapActivity.class,
				new Intent(main, ThrowBallMapActivity.class)).setup();
		try {
			GuidePage tips = tipsOf(map.get());
			assertNotNull(tips.findViewById(R.drawable.guidepage_ballthrow_fascinateways));
			tips.findViewById(R.id.mianLayout).performClick();
			assertNull(tips.findViewById(R.drawable.guidepage_ballthrow_fascinateways));
			assertNotNull(tips.findViewById(R.drawable.guidepage_ballthrow_longpress));
			tips.findViewById(R.id.mianLayout).performClick();
			assertTrue(tips.isFinishing());
		} finally {
			map.pause().stop().destroy();
		}
	}

	/** The tips the screen starts. */
	private static GuidePage tipsOf(Activity screen) {
		Intent[] started = new Intent[1];
		SignedIn.waitFor(() -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null
				&& started[0].getComponent().getClassName().equals(GuidePage.class.getName()));
		return Robolectric.buildActivity(GuidePage.class, started[0]).setup().get();
	}
}
