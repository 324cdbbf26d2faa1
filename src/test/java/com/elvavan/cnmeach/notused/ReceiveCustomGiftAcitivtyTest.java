package com.elvavan.cnmeach.notused;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfoTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.GiftsHandlers;

/** The gifts of one's own received, a screen of an older version opened by its intent: a voice card given to me is listed, a rose is not. */
@RunWith(BackendRunner.class)
public class ReceiveCustomGiftAcitivtyTest {

	@Test
	public void theVoiceCardIGotIsListed() {
		SignedIn.start();
		GiftsHandlers gifts = GiftsHandlers.of(SignedIn.backend());
		String me = SignedIn.account().jid;
		gifts.give(SignedIn.backend().store.create("pw", null, null).jid, me, "101");
		gifts.give(SignedIn.backend().store.create("pw", null, null).jid, me, "301");
		ReceiveCustomGiftAcitivty screen = Robolectric.buildActivity(ReceiveCustomGiftAcitivty.class,
				new Intent(App.ctx, ReceiveCustomGiftAcitivty.class)).setup().get();
		View list = screen.findViewById(R.id.mylistview1);

		SignedIn.waitFor(() -> list.getVisibility() == View.VISIBLE && NewFriendInfoTest.texts(list).contains("Voice card"));
		assertTrue(!NewFriendInfoTest.texts(list).contains("Rose"));
	}
}
