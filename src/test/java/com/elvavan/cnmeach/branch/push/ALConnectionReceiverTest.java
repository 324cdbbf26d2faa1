package com.elvavan.cnmeach.branch.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.elvavan.cnmeach.BackendRunner;

import net.calnovan.TalreraService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The receiver of the system's broadcasts, from the manifest: the end of the boot starts the app's service, a change of the connection does not. */
@RunWith(BackendRunner.class)
public class ALConnectionReceiverTest {

	@Test
	public void theBootStartsTheService() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).clearStartedServices(); // the one App.onCreate started

		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedService());

		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(TalreraService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
