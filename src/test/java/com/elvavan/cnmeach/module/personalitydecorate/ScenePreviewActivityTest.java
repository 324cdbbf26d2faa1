package com.elvavan.cnmeach.module.personalitydecorate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** Scene preview from the dress-up hub (Me tab): the starry night's preview shows its scene, and only that one, then closes. */
@RunWith(BackendRunner.class)
public class ScenePreviewActivityTest {

	@Test
	public void theStarryNightPreviewShowsItsScene() {
		// the phone's card is in and has room for the scene pictures
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		MainActivity main = SignedIn.start();
		((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(4).performClick();
		SignedIn.waitFor(() -> main.findViewById(R.id.dress_up_layout) != null);
		main.findViewById(R.id.dress_up_layout).performClick();
		PersonalityDecorateActivity hub = Robolectric.buildActivity(PersonalityDecorateActivity.class, SignedIn.follow(main)).setup().get();
		GridView scenes = hub.findViewById(R.id.scene_grid);
		SignedIn.waitFor(() -> scenes.getAdapter().getCount() == 3);
		PopupWindow[] shown = new PopupWindow[1];
		// the first tap downloads the scene's picture; a tap once it is here opens the dialog
		SignedIn.waitFor(() -> {
			shadowOf(scenes).performItemClick(1);
			return (shown[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null && shown[0].isShowing();
		});
		shown[0].getContentView().findViewById(R.id.btn_preview).performClick();
		Intent[] preview = new Intent[1];
		// (the hub's first opening also shows its guide page)
		SignedIn.waitFor(() -> (preview[0] = shadowOf(hub).getNextStartedActivity()) != null
				&& preview[0].getComponent().getClassName().equals(ScenePreviewActivity.class.getName()));
		// its hearts restart themselves and its stars repeat forever: frames come only as the test's clock moves (SignedIn.waitFor)
		ShadowChoreographer.setPaused(true);
		ScenePreviewActivity screen = Robolectric.buildActivity(ScenePreviewActivity.class, preview[0]).setup().get();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.restaurant).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.hotel).getVisibility());
		// its stars and hearts play for four seconds, then the preview closes
		SignedIn.waitFor(screen::isFinishing);
	}
}
