/*
 * Checks that the older life timeline, opened by its intent after the account is wed to another
 * user at the test backend, lists the marriage entry above the entry for joining the app.
 */
package com.elvavan.cnmeach.newpack.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.chat.OtherAccount;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfoTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.MarryHandlers;

/** My life in the app, of an older version, opened by its intent: my marriage comes before my coming to the app. */
@RunWith(BackendRunner.class)
public class MyMeachLifeTest {

	@Test
	public void myMarriageIsInMyLife() throws Exception {
		SignedIn.start();
		try (OtherAccount fay = new OtherAccount(SignedIn.backend(), "Fay")) {
			MarryHandlers.of(SignedIn.backend()).wed(SignedIn.account().jid, fay.account.jid, 9);
			MyMeachLife screen = Robolectric.buildActivity(MyMeachLife.class, new Intent(App.ctx, MyMeachLife.class))
					.setup().get();
			View lives = screen.findViewById(R.id.ll_container_user_lives);

			// The list fills asynchronously, so the texts are read only once the joining entry is
			// there.
			SignedIn.waitFor(() -> NewFriendInfoTest.texts(lives).contains("来到了这里"));
			String texts = NewFriendInfoTest.texts(lives);
			// The marriage text must be present (indexOf not -1) and start before the joining
			// text, and the whole text is the failure message.
			assertTrue(texts, texts.indexOf("和Fay结婚了") >= 0 && texts.indexOf("和Fay结婚了") < texts.indexOf("来到了这里"));
		}
	}
}
