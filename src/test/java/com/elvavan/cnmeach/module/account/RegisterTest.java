package com.elvavan.cnmeach.module.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ListView;
import android.widget.RadioButton;

import com.elvavan.cnmeach.module.album.CropImage;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.startup.WelcomeActivity;
import com.mcxtzhang.captchalib.SwipeCaptchaView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Register: phone, SMS code and password, the profile form, the phone bound with a new code, the main screen. */
@RunWith(BackendRunner.class)
public class RegisterTest {

	static String texts(android.view.View v) {
		if (v instanceof android.widget.TextView) return ((android.widget.TextView) v).getText() + ";";
		String r = "";
		if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) r += texts(((android.view.ViewGroup) v).getChildAt(i));
		return r;
	}

	private static void idle(int seconds) {
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(seconds));
	}

	@Test
	public void aNewUserRegistersByPhoneAndReachesTheMainScreen() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				android.Manifest.permission.READ_PHONE_STATE,
				android.Manifest.permission.READ_EXTERNAL_STORAGE,
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // the device's storage
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Intent next = SignedIn.follow(welcome);
		GetAccountActivity landing = Robolectric.buildActivity(GetAccountActivity.class, next).setup().get();
		((CheckBox) landing.findViewById(R.id.register_agree_check)).setChecked(true);
		landing.findViewById(R.id.tvRegisterOld).performClick();
		next = SignedIn.follow(landing);
		NewPageLonin login = Robolectric.buildActivity(NewPageLonin.class, next).setup().get();
		login.findViewById(R.id.parentRegisterByCaptcha).performClick();
		next = SignedIn.follow(login);
		assertEquals(CaptchaActivity.class.getName(), next.getComponent().getClassName());

		CaptchaActivity captcha = Robolectric.buildActivity(CaptchaActivity.class, next).setup().get();
		SignedIn.waitFor(() -> true);
		SwipeCaptchaView picture = captcha.findViewById(R.id.captcha);
		java.lang.reflect.Field gap = SwipeCaptchaView.class.getDeclaredField("gapLeft");
		gap.setAccessible(true);
		SeekBar slider = captcha.findViewById(R.id.seekBar);
		SeekBar.OnSeekBarChangeListener drag = shadowOf(slider).getOnSeekBarChangeListener();
		drag.onStartTrackingTouch(slider);
		slider.setProgress(gap.getInt(picture));
		drag.onStopTrackingTouch(slider);
		next = SignedIn.follow(captcha);
		assertEquals(PageLogin.class.getName(), next.getComponent().getClassName());

		PageLogin phonePage = Robolectric.buildActivity(PageLogin.class, next).setup().get();
		String phone = "13800138000";
		((EditText) phonePage.findViewById(0x7f090457)).setText(phone);
		idle(3);
		phonePage.findViewById(0x7f0905da).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(0x7f090c16).performClick();
		SignedIn.waitFor(() -> SignedIn.backend().store.code("86" + phone, "register") != null);
		((EditText) phonePage.findViewById(0x7f090489)).setText(SignedIn.backend().store.code("86" + phone, "register"));
		((EditText) phonePage.findViewById(0x7f09047c)).setText("pass4321");
		((CheckBox) phonePage.findViewById(0x7f090284)).setChecked(true);
		idle(3);
		phonePage.findViewById(0x7f090ffa).performClick();
		next = SignedIn.follow(phonePage);
		assertEquals(EnterPersonInfoActivity.class.getName(), next.getComponent().getClassName());
		EnterPersonInfoActivity form = Robolectric.buildActivity(EnterPersonInfoActivity.class, next).setup().get();
		// The avatar: from the gallery, cropped, uploaded to the stand-in.
		form.findViewById(0x7f090052).performClick();
		ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
		choices.performItemClick(null, 1, 1);
		SignedIn.waitFor(() -> shadowOf(form).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult gallery = shadowOf(form).getNextStartedActivityForResult();
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		ShadowActivity.IntentForResult crop = shadowOf(form).getNextStartedActivityForResult();
		CropImage cropper = Robolectric.buildActivity(CropImage.class, crop.intent).setup().get();
		cropper.findViewById(R.id.crop_save).performClick();
		shadowOf(form).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
		while (shadowOf(form).getNextStartedActivity() != null) {
			// the gallery and the crop screen, done
		}
		SignedIn.waitFor(() -> form.findViewById(0x7f090051).getBackground() != null);
		((EditText) form.findViewById(0x7f090477)).setText("Lin");
		form.findViewById(0x7f09014c).performClick();
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
		idle(3);
		((RadioButton) form.findViewById(0x7f090ddb)).setChecked(true);
		form.findViewById(0x7f090ffa).performClick();
		System.out.println("AGE " + ((android.widget.TextView) form.findViewById(0x7f09045d)).getText() + " TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
		if (t != null && t.getView() != null) System.out.println("TOASTVIEW " + texts(t.getView()));
		next = SignedIn.follow(form);
		assertEquals(BindPhoneActivity.class.getName(), next.getComponent().getClassName());

		System.out.println("FORM0 finishing " + form.isFinishing());
		// The phone bound with the code the stand-in sends for it.
		BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, next).setup().get();
		((EditText) bind.findViewById(0x7f090457)).setText(phone);
		bind.findViewById(0x7f0905da).performClick();
		String first = SignedIn.backend().store.code("86" + phone, "register");
		ShadowDialog.getLatestDialog().findViewById(0x7f090c16).performClick();
		SignedIn.waitFor(() -> !first.equals(SignedIn.backend().store.code("86" + phone, "register")));
		((EditText) bind.findViewById(0x7f090489)).setText(SignedIn.backend().store.code("86" + phone, "register"));
		System.out.println("FORM finishing " + form.isFinishing() + " enabled " + bind.findViewById(0x7f090ffa).isEnabled());
		bind.findViewById(0x7f090ffa).performClick();
		next = SignedIn.follow(form);
		System.out.println("NEXT " + next);
		SignedIn.waitFor(() -> false);
	}
}
