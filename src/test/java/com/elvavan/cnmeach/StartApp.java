package com.elvavan.cnmeach;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command (not one of the tests): the app as a person sees it. The backend
 * stand-in is up (BackendRunner), the real App starts from the manifest, then the launcher
 * activity, then each screen the app itself opens; each is saved as target/screens/N-Name.png and
 * its visible texts are printed. The host's part only: services the app starts are run, the
 * permissions the manifest asks for are granted, and where the app waits on a dialog its first
 * button is pressed.
 */
@RunWith(BackendRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	private final Application app = RuntimeEnvironment.getApplication();
	private final List<Service> services = new ArrayList<Service>();

	@Test
	public void run() throws Exception {
		String[] permissions = app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions;
		shadowOf(app).grantPermissions(permissions);
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		if (intent == null) {
			throw new AssertionError("the manifest names no launcher activity yet");
		}
		File dir = new File("target/screens");
		dir.mkdirs();
		for (int screen = 1; intent != null && screen <= 6; screen++) {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			String name = screen + "-" + type.getSimpleName();
			System.out.println("== " + name);
			Intent next = null;
			int dialogs = 0;
			for (int step = 0; step < 40 && next == null && !activity.isFinishing(); step++) {
				runServices();
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
				next = shadowOf(app).getNextStartedActivity();
				Dialog dialog = ShadowDialog.getLatestDialog();
				if (next == null && dialog != null && dialog.isShowing()) {
					dialogs++;
					save(activity, new File(dir, name + "-dialog" + dialogs + ".png"));
					System.out.println("   texts: " + texts(activity));
					pressDialog(dialog);
				}
			}
			save(activity, new File(dir, name + ".png"));
			System.out.println("   texts: " + texts(activity));
			intent = next;
		}
	}

	/** Creates each service the app has started since the last look, as the system would. */
	private void runServices() throws Exception {
		Intent started;
		while ((started = shadowOf(app).getNextStartedService()) != null) {
			Class<? extends Service> type;
			try {
				type = Class.forName(started.getComponent().getClassName()).asSubclass(Service.class);
			} catch (ClassNotFoundException e) {
				System.out.println("   service not built yet: " + started.getComponent().getClassName());
				continue;
			}
			services.add(Robolectric.buildService(type, started).create().startCommand(0, 1).get());
		}
	}

	/** A dialog waiting on the person: its first button (or positive button) is pressed. */
	private static void pressDialog(Dialog dialog) {
		View button = dialog.findViewById(R.id.leftbutton);
		if (button == null && dialog instanceof android.app.AlertDialog) {
			button = ((android.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE);
		}
		if (button == null || !button.isShown()) {
			throw new AssertionError("a dialog without a button to press");
		}
		System.out.println("   pressed: " + ((TextView) button).getText());
		button.performClick();
	}

	private static void save(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		root.draw(canvas);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			View top = dialog.getWindow().getDecorView();
			canvas.drawColor(0x80000000);
			canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
			top.draw(canvas);
		}
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	private static List<String> texts(Activity activity) {
		List<String> texts = texts(activity.getWindow().getDecorView());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			texts.addAll(texts(dialog.getWindow().getDecorView()));
		}
		return texts;
	}

	private static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (!view.isShown()) {
			return texts;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
