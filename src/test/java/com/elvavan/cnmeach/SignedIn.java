package com.elvavan.cnmeach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.elvavan.cnmeach.common.util.image.ActivityManager;
import com.elvavan.cnmeach.module.account.GetAccountActivity;
import com.elvavan.cnmeach.module.account.NewPageLonin;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.startup.WelcomeActivity;

import net.calnovan.Jxa;
import net.calnovan.TalreraService;
import net.calnovan.XmppAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.Backend;
import backend.Store;

/**
 * The way every job test begins (with {@code @RunWith(BackendRunner.class)}): a fresh account of the
 * backend stand-in, then the app as its user meets it: the launcher, the terms, the log-in landing,
 * the account log-in screen, and the main screen once the service has logged in.
 */
public final class SignedIn {

	public static final String PASSWORD = "secret123";

	private static Store.Account account;
	private static Application servicesOf;
	private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

	private SignedIn() {
	}

	public static Backend backend() {
		return BackendRunner.backend();
	}

	public static Store.Account account() {
		return account;
	}

	/** Signs in as a new account of the stand-in and returns the main screen. */
	public static MainActivity start() {
		Intent main = follow(logIn(PASSWORD));
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, main).setup().get();
	}

	/**
	 * A new account of the stand-in, then from the launcher to the account log-in screen, where the
	 * account's number and the given password are entered and sent; returns the log-in screen.
	 */
	public static NewPageLonin logIn(String password) {
		account = backend().store.create(PASSWORD, null, null);
		NewPageLonin login = Robolectric.buildActivity(NewPageLonin.class, toLogInScreen()).setup().get();
		// The account tab is the one the screen opens on.
		((EditText) login.findViewById(R.id.parentLoginAccountLayoutAccountLayoutInput))
				.setText(Store.bare(account.jid).split("@")[0]);
		((EditText) login.findViewById(R.id.parentLoginAccountLayoutPassLayoutInput)).setText(password);
		login.findViewById(R.id.parentLoginAccountLayoutLoginLayout).performClick();
		return login;
	}

	/** From the launcher, through the terms, to the log-in landing and its account button. */
	public static Intent toLogInScreen() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				android.Manifest.permission.READ_PHONE_STATE,
				android.Manifest.permission.READ_EXTERNAL_STORAGE,
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		try {
			runServices(); // the App of this test has started: a new process
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Intent next = follow(welcome);
		assertEquals(GetAccountActivity.class.getName(), next.getComponent().getClassName());

		GetAccountActivity landing = Robolectric.buildActivity(GetAccountActivity.class, next).setup().get();
		((CheckBox) landing.findViewById(R.id.register_agree_check)).setChecked(true);
		landing.findViewById(R.id.tvRegisterOld).performClick();
		next = follow(landing);
		assertEquals(NewPageLonin.class.getName(), next.getComponent().getClassName());
		return next;
	}

	/**
	 * Lets the app run until the activity starts another: services the app starts are run (the
	 * host's part), and a dialog that waits on the user is agreed to.
	 */
	public static Intent follow(Activity activity) {
		Intent[] next = new Intent[1];
		waitFor(() -> {
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.leftbutton) != null) {
				dialog.findViewById(R.id.leftbutton).performClick();
			}
			next[0] = shadowOf(activity).getNextStartedActivity();
			return next[0] != null;
		});
		return next[0];
	}

	/** Waits for the app to broadcast the action; returns the last such broadcast. */
	public static Intent broadcast(String action) {
		Intent[] sent = new Intent[1];
		waitFor(() -> {
			// read from a copy: the service's threads add to the list meanwhile
			for (Object intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().toArray()) {
				sent[0] = intent != null && action.equals(((Intent) intent).getAction()) ? (Intent) intent : sent[0];
			}
			return sent[0] != null;
		});
		return sent[0];
	}

	/**
	 * Runs the main looper, the services the app started and the service's own threads until done
	 * says so; fails after about 30 seconds (a machine of two busy cores may take more than 15).
	 */
	public static void waitFor(Callable<Boolean> done) {
		try {
			for (int i = 0; i < 600; i++) {
				runServices();
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				if (done.call()) {
					return;
				}
				Thread.sleep(50);
			}
			assertTrue("waited 30 s in vain", done.call());
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * A new run of the app is a new process: the last run's connection (the service's, or one a
	 * test made) is closed and gone before the app starts again, and its screens are no longer
	 * tracked.
	 */
	public static void newProcess() {
		// nineoldandroids keeps running animations in statics of the main thread: the last run's
		// would keep a new one from ever getting a frame
		com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
		// EventBus's main-thread poster is marked busy while an event of it waits in the main looper;
		// when the last run ended with one queued (the looper is emptied between runs) it stayed busy
		// for good and no onEventMainThread was called again. A new process starts it idle and empty.
		try {
			java.lang.reflect.Field field = de.greenrobot.event.EventBus.class.getDeclaredField("mainThreadPoster");
			field.setAccessible(true);
			Object poster = field.get(de.greenrobot.event.EventBus.getDefault());
			synchronized (poster) {
				field = poster.getClass().getDeclaredField("queue");
				field.setAccessible(true);
				Object queue = field.get(poster);
				java.lang.reflect.Method poll = queue.getClass().getDeclaredMethod("poll");
				poll.setAccessible(true);
				while (poll.invoke(queue) != null) {
					// the last run's events
				}
				field = poster.getClass().getDeclaredField("handlerActive");
				field.setAccessible(true);
				field.set(poster, false);
			}
			// nor is anything of the last run subscribed (screens, services, fragments, presenters, adapters):
			// each would still take (and change, or post again) each event. This run's app has no screen yet
			// but one a test built itself.
			field = de.greenrobot.event.EventBus.class.getDeclaredField("typesBySubscriber");
			field.setAccessible(true);
			for (Object subscriber : new java.util.ArrayList<>(((Map<?, ?>) field.get(de.greenrobot.event.EventBus.getDefault())).keySet())) {
				if (!(subscriber instanceof Activity) || ((Activity) subscriber).getApplication() != RuntimeEnvironment.getApplication()) {
					de.greenrobot.event.EventBus.getDefault().unregister(subscriber);
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		// butterknife's click debouncer is off from a click until the main looper runs the click's
		// re-enable; a run that ended before that (the looper is emptied between runs) left every
		// later bound view's click ignored. A new process starts it on.
		try {
			java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
			enabled.setAccessible(true);
			enabled.set(null, true);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		// the alarms the last run's main screen set (AlarmManager, a singleton) went with its process
		com.elvavan.cnmeach.common.base.AlarmManager.getInstance().stop();
		// the GPS manager keeps the location service of the app that first asked
		org.robolectric.util.ReflectionHelpers.setStaticField(com.elvavan.cnmeach.common.util.ALGpsManager.class, "instance", null);
		// the friends' list keeper subscribes once, when it is made: a new process makes its own
		org.robolectric.util.ReflectionHelpers.setStaticField(com.elvavan.cnmeach.module.chat.FriendsDataProcesser.class, "instance", null);
		// the system settings are a static the last run may have changed (a switch turned over): a new
		// process starts from the defaults
		App.sysSettings = new net.dalrira.SystemSettings();
		// so are the service's dialog in view and the screens' dialog flag: one the last run left open
		// (never dismissed) would hold every later full-screen dialog in the queue
		TalreraService.dialogState = -1;
		// the call screen keeps the channel of the last call in a static, which only a hang-up empties (a call
		// ended by the caller's gold does not): left set, the next call's start would only end that channel
		com.elvavan.cnmeach.voip.VoipWaitingActivity.channelid = null;
		App.isUIDialogShowing = false;
		// the secretary asks for its greeting once a process
		App.isInitSecretary = false;
		App.myActivities.clear();
		if (ActivityManager.activityStack != null) {
			ActivityManager.activityStack.clear();
		}
		// the service keeps the plaza feeds in statics, with the paging cursor after the last run's posts
		// (the next page asked is older than those): a new process, as a log-in (PageLogin), starts without
		if (TalreraService.instance != null) {
			TalreraService.instance.clearPlazaInfo();
			TalreraService.instance.clearOrganizatioinPlazaInfo();
		}
		// the last run's service threads died with its process: its c2s ping loop, which never ends by
		// itself, woke every three minutes, found this run's connection (TalreraService.adapter, a
		// static) not logged in yet and reconnected with the account of the moment, and the failed
		// log-in that followed ended this run's log-in or session; its click-point loop likewise
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().equals("C2sPing Thread") || thread.getName().equals("ClickPoint Thread")) {
				thread.stop();
			}
		}
		if (TalreraService.adapter != null) {
			TalreraService.adapter.xmppCleanConnection();
			TalreraService.adapter = null;
		}
		for (int i = 0; i < 100 && Jxa.getConnectionState() != XmppAdapter.STATE_IDLE; i++) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** As the system does: a service is created once per run of the app, then gets each start. */
	private static void runServices() throws ClassNotFoundException {
		if (servicesOf != RuntimeEnvironment.getApplication()) {
			servicesOf = RuntimeEnvironment.getApplication();
			services.clear();
			newProcess();
		}
		Intent started;
		while ((started = shadowOf(servicesOf).getNextStartedService()) != null) {
			String name = started.getComponent().getClassName();
			ServiceController<? extends Service> service = services.get(name);
			if (service == null) {
				service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), started).create();
				services.put(name, service);
			}
			service.withIntent(started).startCommand(0, services.size());
		}
	}
}
