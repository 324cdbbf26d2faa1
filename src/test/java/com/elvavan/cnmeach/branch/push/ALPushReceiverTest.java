/*
 * Sends system broadcasts to the app's local push receiver and checks what it does with the
 * shadowed notification and alarm services. Each broadcast goes out through send, which runs the
 * main looper until idle so the receiver has run before anything is asserted. The first test
 * places the first launch three hours back and checks that the reminder appears only once. The
 * second checks that starting local push schedules the service to repeat every ten minutes.
 */
package com.elvavan.cnmeach.branch.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;

import net.calnovan.TalreraService;
import net.dalrira.BroadcastActions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The local push receiver, from the manifest: the first day's reminder, and the polling of the app's service. */
@RunWith(BackendRunner.class)
public class ALPushReceiverTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private void send(String action) {
		app.sendBroadcast(new Intent(action));
		// Without idling, the receiver would not yet have run when the test asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void twoHoursAfterTheFirstLaunchTheClockShowsTheReminderOnce() {
		LocalPushStore store = LocalPushStore.getInstance();
		store.init(app);
		store.setFirstLaunchSaved(true);
		// Three hours back, past the two hours after which the reminder is due.
		store.setFirstLaunchTime(System.currentTimeMillis() - 3 * 60 * 60 * 1000);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

		send(Intent.ACTION_TIME_TICK);
		Notification reminder = shadowOf(manager).getNotification(471369);
		assertEquals(app.getString(R.string.text_service_local_push_daily), reminder.tickerText.toString());

		// Cancelling clears the first reminder, so a second tick that posted it again would show
		// here.
		manager.cancelAll();
		send(Intent.ACTION_TIME_TICK);
		assertNull(shadowOf(manager).getNotification(471369));
	}

	@Test
	public void theStartOfLocalPushPollsTheServiceEveryTenMinutes() {
		// Set true first, so the assertion after the broadcast shows the receiver cleared it.
		App.localPushStopped = true;
		send(BroadcastActions.ACTION_LOCAL_PUSH_START);

		assertFalse(App.localPushStopped);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm();
		// Ten minutes is 600000 ms.
		assertEquals(10 * 60 * 1000, alarm.getIntervalMs());
		// The alarm's pending intent must start the app's service.
		Intent started = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(TalreraService.class.getName(), started.getComponent().getClassName());
	}
}
