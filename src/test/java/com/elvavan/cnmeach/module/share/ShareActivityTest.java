package com.elvavan.cnmeach.module.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.task.DoTaskGotoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The share screen, opened as a task's share link opens it: each network asks the stand-in for the
 * words to share, then the network's stand-in refuses and the screen says so.
 */
@RunWith(BackendRunner.class)
public class ShareActivityTest {

	@Test
	public void qzoneQqAndWeiboEachRefuseTheShareAndTheScreenSaysSo() {
		MainActivity main = SignedIn.start();

		ShareActivity qzone = shareOn(main, R.id.n_7f0901f9);
		assertEquals("sharing to qzone is not available", ShadowToast.getTextOfLatestToast());
		assertFalse(qzone.isFinishing()); // QQ's apps answer the screen itself

		shareOn(main, R.id.n_7f0901f7);
		assertEquals("sharing to qq is not available", ShadowToast.getTextOfLatestToast());

		ShareActivity weibo = shareOn(main, R.id.n_7f0901fa);
		assertEquals("sharing to sinaweibo is not available", ShadowToast.getTextOfLatestToast());
		assertTrue(weibo.isFinishing());
	}

	/** Opens the share screen, waits for its sheet, taps the network and waits for the sheet to close. */
	private static ShareActivity shareOn(MainActivity main, int network) {
		ShadowToast.reset();
		DoTaskGotoUtil.gotoTask(main, "app://task_share", "3003");
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class, next).setup().get();
		Dialog[] sheet = new Dialog[1];
		SignedIn.waitFor(() -> (sheet[0] = ShadowDialog.getLatestDialog()) != null && sheet[0].isShowing()
				&& sheet[0].findViewById(network) != null);
		sheet[0].findViewById(network).performClick();
		SignedIn.waitFor(() -> !sheet[0].isShowing());
		return share;
	}
}
