package com.elvavan.cnmeach.module.home;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.talrera.lib.utils.RxBus;

import net.dalrira.event.LoginAwardEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.HomeHandlers;

/**
 * The daily sign-in award: the stand-in pushes the month's calendar as the user logs in, the main
 * screen shows the day's reward in its dialog, and taking it puts the coins in the wallet.
 */
@RunWith(BackendRunner.class)
public class LoginAwardTest {

	@After
	public void noMoreAward() {
		HomeHandlers.signReward = 0;
		// a new run of the app keeps no events: the next main screen must not get this calendar
		RxBus.post(LoginAwardEvent.class.toString(), new LoginAwardEvent());
	}

	@Test
	public void theDayAwardPushedAtLogInIsTaken() {
		HomeHandlers.signReward = 30;
		SignedIn.start();
		Dialog[] award = new Dialog[1];
		SignedIn.waitFor(() -> {
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				if (dialog.isShowing() && dialog.findViewById(R.id.tvAwardNum) != null) {
					award[0] = dialog;
				}
			}
			return award[0] != null;
		});
		assertEquals("30银币", ((TextView) award[0].findViewById(R.id.tvAwardNum)).getText().toString());

		award[0].findViewById(R.id.btnGet).performClick();
		SignedIn.waitFor(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null
				&& "成功领取30银币".contentEquals(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText()));
		assertEquals("30", SignedIn.account().get("jindou", "0"));
	}
}
