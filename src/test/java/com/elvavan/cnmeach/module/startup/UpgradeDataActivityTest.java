package com.elvavan.cnmeach.module.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.ProgressBar;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.account.GetAccountActivity;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.io.File;
import java.time.Duration;

/**
 * The data upgrade, which the start opens when DbUtil meets an older database: the bar runs to the
 * end, then a signed-in user goes on to the main screen.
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

	/** The upgrade ends just after the bar is full, while its last check is still to come: one screen follows. */
	@Test
	public void anUpgradeEndingAsTheBarFillsOpensTheNextScreenOnce() throws Exception {
		MainActivity main = SignedIn.start();
		while (shadowOf(main).getNextStartedActivity() != null) {
			// the main screen's own starts (the first-use guide)
		}
		UpgradeDataActivity upgrade;
		synchronized (App.myDatingTask) {
			// the upgrade loads the history into this list: it waits here until the bar is full
			upgrade = Robolectric.buildActivity(UpgradeDataActivity.class,
					new Intent(RuntimeEnvironment.getApplication(), UpgradeDataActivity.class)).setup().get();
			ProgressBar bar = upgrade.findViewById(R.id.pb_progress);
			SignedIn.waitFor(() -> bar.getProgress() == 100);
		}
		Intent next = null;
		for (int i = 0; i < 300 && next == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(upgrade).getNextStartedActivity();
		}
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(shadowOf(upgrade).getNextStartedActivity());
	}

	/**
	 * A database older than DbUtil's (version 1; 0 is a new one) found as the app starts: the launcher
	 * goes to the upgrade.
	 */
	@Test
	@LazyApplication(LazyLoad.ON)
	public void anOlderDatabaseTakesTheLauncherToTheUpgrade() throws Exception {
		File databases = RuntimeEnvironment.getTempDirectory().createIfNotExists("com.elvavan.cnmeach-dataDir").resolve("databases").toFile();
		databases.mkdirs();
		SQLiteDatabase.openOrCreateDatabase(new File(databases, "cnmeach.db"), null).setVersion(-1);

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
				android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Intent next = SignedIn.follow(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
		assertEquals(UpgradeDataActivity.class.getName(), next.getComponent().getClassName());
		// once upgraded, the start goes on as it would have: no account yet, to the log-in landing
		next = SignedIn.follow(Robolectric.buildActivity(UpgradeDataActivity.class, next).setup().get());
		assertEquals(GetAccountActivity.class.getName(), next.getComponent().getClassName());
	}
}
