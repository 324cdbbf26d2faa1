package com.elvavan.cnmeach.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.module.album.CropImage;
import com.elvavan.cnmeach.module.animation.AnimationActivity;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.mcxtzhang.captchalib.SwipeCaptchaView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import backend.Store;

/**
 * Register from the log-in screen: the slider captcha, phone with the SMS code the stand-in sends
 * and a password, the profile form (avatar, nickname, age, sex), the phone bound with a new code,
 * then the stand-in's new account, with the form's age and avatar, is logged in on the main screen.
 */
@RunWith(BackendRunner.class)
public class RegisterTest {

	private static final String PHONE = "13800138000";

	@Test
	public void aNewUserRegistersByPhoneAndReachesTheMainScreen() throws Exception {
		EnterPersonInfoActivity form = filledForm(PHONE);
		form.findViewById(R.id.n_7f090ffa).performClick();
		Intent next = SignedIn.follow(form);
		assertEquals(BindPhoneActivity.class.getName(), next.getComponent().getClassName());

		// The phone bound with a new code.
		BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, next).setup().get();
		((EditText) bind.findViewById(R.id.n_7f090457)).setText(PHONE);
		bind.findViewById(R.id.n_7f0905da).performClick();
		String first = sms(PHONE);
		ShadowDialog.getLatestDialog().findViewById(R.id.n_7f090c16).performClick();
		SignedIn.waitFor(() -> !first.equals(sms(PHONE)));
		((EditText) bind.findViewById(R.id.n_7f090489)).setText(sms(PHONE));
		bind.findViewById(R.id.n_7f090ffa).performClick();
		next = SignedIn.follow(form);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		Store.Account account = SignedIn.backend().store.byPhone("86" + PHONE);
		assertEquals("Lin", account.get("nick", ""));
		// the age picked on the birthday wheel and the avatar uploaded
		assertEquals(((TextView) form.findViewById(R.id.n_7f09045d)).getText().toString(), account.get("age", ""));
		assertNotNull(SignedIn.backend().store.file(account.get("avatar", "").split("\\?")[0]));
		assertEquals("pass4321", account.password);
		assertEquals(account.jid, Store.bare(App.myAccount.getUsername()));
		Robolectric.buildActivity(MainActivity.class, next).setup();
	}

	/** An invite code the bind-phone step finds wrong is that step's: the profile form behind it stays as it was. */
	@Test
	public void aWrongInviteCodeOnTheBindPhoneStepLeavesTheFormBehindAsItWas() throws Exception {
		EnterPersonInfoActivity form = filledForm("13800138001");
		form.findViewById(R.id.n_7f090ffa).performClick();
		BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, SignedIn.follow(form)).setup().get();
		bind.findViewById(R.id.n_7f090306).performClick(); // the invite code row
		View popup = bind.inviteCodePopup.getContentView();
		((EditText) popup.findViewById(R.id.n_7f090437)).setText("NOSUCH");
		popup.findViewById(R.id.n_7f090202).performClick();
		SignedIn.broadcast(Events.NOTIFY_UI_CHECK_CODE_REGISTER_INFO); // the service's answer: not valid
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(form.isFinishing());
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	/** From the log-in screen to the profile form filled in: avatar, nickname, age and sex. */
	private static EnterPersonInfoActivity filledForm(String phone) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device's storage
		NewPageLonin login = Robolectric.buildActivity(NewPageLonin.class, SignedIn.toLogInScreen()).setup().get();
		login.findViewById(R.id.parentRegisterByCaptcha).performClick();
		CaptchaActivity captcha = Robolectric.buildActivity(CaptchaActivity.class, SignedIn.follow(login)).setup().get();
		idle(1);
		// The user drags the piece onto the gap the picture shows.
		SwipeCaptchaView picture = captcha.findViewById(R.id.captcha);
		Field gap = SwipeCaptchaView.class.getDeclaredField("gapLeft");
		gap.setAccessible(true);
		SeekBar slider = captcha.findViewById(R.id.seekBar);
		SeekBar.OnSeekBarChangeListener drag = shadowOf(slider).getOnSeekBarChangeListener();
		drag.onStartTrackingTouch(slider);
		slider.setProgress(gap.getInt(picture));
		drag.onStopTrackingTouch(slider);
		Intent next = SignedIn.follow(captcha);
		assertEquals(PageLogin.class.getName(), next.getComponent().getClassName());

		// Phone, the code sent to it, and the password.
		PageLogin phonePage = Robolectric.buildActivity(PageLogin.class, next).setup().get();
		((EditText) phonePage.findViewById(R.id.n_7f090457)).setText(phone);
		idle(3); // the screen drops quicker clicks
		phonePage.findViewById(R.id.n_7f0905da).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.n_7f090c16).performClick();
		SignedIn.waitFor(() -> sms(phone) != null);
		((EditText) phonePage.findViewById(R.id.n_7f090489)).setText(sms(phone));
		((EditText) phonePage.findViewById(R.id.n_7f09047c)).setText("pass4321");
		((CheckBox) phonePage.findViewById(R.id.n_7f090284)).setChecked(true);
		idle(3);
		phonePage.findViewById(R.id.n_7f090ffa).performClick();
		next = SignedIn.follow(phonePage);
		assertEquals(EnterPersonInfoActivity.class.getName(), next.getComponent().getClassName());

		// The profile form; the avatar comes from the gallery through the crop screen.
		EnterPersonInfoActivity form = Robolectric.buildActivity(EnterPersonInfoActivity.class, next).setup().get();
		form.findViewById(R.id.n_7f090052).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list)).performItemClick(null, 1, 1);
		SignedIn.waitFor(() -> shadowOf(form).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult gallery = shadowOf(form).getNextStartedActivityForResult();
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		ShadowActivity.IntentForResult crop = shadowOf(form).getNextStartedActivityForResult();
		CropImage cropper = Robolectric.buildActivity(CropImage.class, crop.intent).setup().get();
		cropper.findViewById(R.id.crop_save).performClick();
		shadowOf(form).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
		while (shadowOf(form).getNextStartedActivity() != null) {
			// the gallery and the crop screen, already answered
		}
		SignedIn.waitFor(() -> form.findViewById(R.id.n_7f090051).getBackground() != null); // uploaded
		assertEquals(AnimationActivity.class.getName(), SignedIn.follow(form).getComponent().getClassName()); // its reward
		((EditText) form.findViewById(R.id.n_7f090477)).setText("Lin");
		form.findViewById(R.id.n_7f09014c).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
		idle(1);
		((RadioButton) form.findViewById(R.id.n_7f090ddb)).setChecked(true);
		return form;
	}

	private static String sms(String phone) {
		return SignedIn.backend().store.code("86" + phone, "register");
	}

	private static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}
}
