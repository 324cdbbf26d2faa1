package com.elvavan.cnmeach.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Set password, the step BindPhoneActivity opens with the phone and the code the stand-in sent
 * (it opens it on a code check of which it sends none: opened here by its intent, logged out at the
 * log-in screen): a too simple password is refused by the screen, a wrong code by the stand-in,
 * and with the right one the profile form follows with the password.
 */
@RunWith(BackendRunner.class)
public class CreatePwdActivityTest {

	private static final String PHONE = "8613900139000";

	@Test
	public void theStandInChecksTheCodeThenTheProfileFormFollows() {
		NewPageLonin login = Robolectric.buildActivity(NewPageLonin.class, SignedIn.toLogInScreen()).setup().get();
		String code = SignedIn.backend().store.newCode(PHONE, "register"); // the SMS the phone got
		CreatePwdActivity wrong = open(login, String.valueOf((Integer.parseInt(code) + 1) % 1000000));
		((EditText) wrong.findViewById(R.id.et_new_password)).setText("123456");
		wrong.findViewById(R.id.bt_ok).performClick();
		assertTrue(ShadowToast.showedToast(wrong.getString(R.string.account_password_too_simpe)));
		((EditText) wrong.findViewById(R.id.et_new_password)).setText("sail4321");
		wrong.findViewById(R.id.bt_ok).performClick();
		String refused = wrong.getString(R.string.tip_unvalid_verify_code);
		SignedIn.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& com.elvavan.cnmeach.module.personalinfo.NewFriendInfoTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(refused));

		CreatePwdActivity right = open(login, code);
		((EditText) right.findViewById(R.id.et_new_password)).setText("sail4321");
		right.findViewById(R.id.bt_ok).performClick();
		Intent next = SignedIn.follow(right);
		assertEquals(EnterPersonInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("sail4321", next.getStringExtra("pwd"));
		assertEquals(code, next.getStringExtra("code"));
	}

	@Test
	public void aPasswordClearedWhileTheCodeIsCheckedIsNotPassedOn() {
		NewPageLonin login = Robolectric.buildActivity(NewPageLonin.class, SignedIn.toLogInScreen()).setup().get();
		CreatePwdActivity screen = open(login, SignedIn.backend().store.newCode(PHONE, "register"));
		((EditText) screen.findViewById(R.id.et_new_password)).setText("sail4321");
		screen.findViewById(R.id.bt_ok).performClick();
		((EditText) screen.findViewById(R.id.et_new_password)).setText(""); // before the stand-in answers
		assertEquals("sail4321", SignedIn.follow(screen).getStringExtra("pwd"));
	}

	private static CreatePwdActivity open(NewPageLonin login, String code) {
		Intent intent = new Intent(login, CreatePwdActivity.class).putExtra("phone", PHONE).putExtra("code", code);
		return Robolectric.buildActivity(CreatePwdActivity.class, intent).setup().get();
	}
}
