/*
 * Buys a level-1 protection through EnableProtectActivityTest.protectFromChat and ends it from the
 * protection page's remove button and confirm dialog. It then checks the toast and, as a third
 * account, asks the backend for that protection.
 */
package com.elvavan.cnmeach.module.protect;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.chat.OtherAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Xml;

/** Ending a protection from its page: the stand-in drops it and the page closes. */
@RunWith(BackendRunner.class)
public class ProtectInfoActivityTest {

	@Test
	public void theProtectorEndsHisProtection() throws Exception {
		ProtectInfoActivity info = EnableProtectActivityTest.protectFromChat(SignedIn.start(), "100");
		View remove = info.findViewById(R.id.tv_remove);
		SignedIn.waitFor(() -> remove.getVisibility() == View.VISIBLE);
		remove.performClick();
		// The latest dialog's second center button confirms the removal.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_second_center).performClick();

		SignedIn.waitFor(info::isFinishing);
		assertEquals(info.getString(2131625483), ShadowToast.getTextOfLatestToast());
		try (OtherAccount ivo = new OtherAccount(SignedIn.backend(), "Ivo Asker")) {
			// The query names both the protected jid from the page's intent and me as protector.
			// An error reply shows the backend no longer holds that protection.
			Xml answer = ivo.iq("get", "jabber:moblove:loveprotect:info", "<jid>" + info.getIntent().getStringExtra("jid")
					+ "</jid><protector>" + SignedIn.account().jid + "</protector>");
			assertEquals("error", answer.att("type"));
		}
	}
}
