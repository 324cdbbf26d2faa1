package com.elvavan.cnmeach.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.chat.OtherAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.MarryHandlers;

/**
 * One's own marriage home, of an older version, opened by its intent with the marry id (nothing current
 * starts it): the couple, their level and heart as the stand-in counts them, and a divorce asked from
 * the home's options, paid at the stand-in.
 */
@RunWith(BackendRunner.class)
public class CheckMyMarryHomeActivityTest {

	@Test
	public void myHomeShowsUsAndAsksTheDivorce() throws Exception {
		SignedIn.start();
		SignedIn.backend().store.setProfile(SignedIn.account(), "gold", "1500");
		SignedIn.backend().store.setProfile(SignedIn.account(), "nick", "Sam Husband");
		String marryId;
		try (OtherAccount pat = new OtherAccount(SignedIn.backend(), "Pat Wife")) {
			marryId = MarryHandlers.of(SignedIn.backend()).wed(SignedIn.account().jid, pat.account.jid, 30);
			pat.iq("set", "jabber:moblove:marriage:lovezone:dynamic:send", "<txt>Good night</txt>");
		}
		ActivityController<CheckMyMarryHomeActivity> screen = Robolectric.buildActivity(CheckMyMarryHomeActivity.class,
				new Intent(App.ctx, CheckMyMarryHomeActivity.class).putExtra("marryId", marryId)).setup();
		CheckMyMarryHomeActivity home = screen.get();

		TextView names = home.findViewById(R.id.love_home_nickname);
		SignedIn.waitFor(() -> "Sam Husband & Pat Wife".equals(names.getText().toString()));
		assertEquals("LV1", ((TextView) home.findViewById(R.id.level_num)).getText().toString());
		assertEquals("10/100", ((TextView) home.findViewById(R.id.level_progress)).getText().toString());
		assertEquals("同心，欢迎回家", ((TextView) home.findViewById(R.id.greeting_message)).getText().toString());

		home.findViewById(R.id.vcard_arraw_bt).performClick(); // message or divorce
		ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
		options.performItemClick(null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_second_center).performClick(); // divorce, paid
		SignedIn.waitFor(() -> "500".equals(SignedIn.account().get("gold", "")));
		home.finish();
		screen.pause().stop().destroy();
	}
}
