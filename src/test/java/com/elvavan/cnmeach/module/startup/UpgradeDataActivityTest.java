package com.elvavan.cnmeach.module.startup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ProgressBar;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The data upgrade (which the start opens only after an update; nothing sets that on here, so it
 * opens by its intent): the bar runs to the end, then a signed-in user goes on to the main screen.
 */
@RunWith(BackendRunner.class)
public class UpgradeDataActivityTest {

	@Test
	public void theUpgradeRunsToTheEndThenTheMainScreenFollows() {
		MainActivity main = SignedIn.start();
		while (shadowOf(main).getNextStartedActivity() != null) {
			// the main screen's own starts (the first-use guide)
		}
		UpgradeDataActivity upgrade = Robolectric.buildActivity(UpgradeDataActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), UpgradeDataActivity.class)).setup().get();
		Intent next = SignedIn.follow(upgrade);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(100, ((ProgressBar) upgrade.findViewById(R.id.pb_progress)).getProgress());
	}
}
