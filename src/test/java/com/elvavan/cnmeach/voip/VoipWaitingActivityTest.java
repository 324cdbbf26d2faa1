package com.elvavan.cnmeach.voip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.chat.OtherAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Xml;

/**
 * A call from another user rings through the stand-in: the incoming-call screen names the caller,
 * and refusing it closes the call's channel.
 */
@RunWith(BackendRunner.class)
public class VoipWaitingActivityTest {

	@Test
	public void anIncomingCallRingsAndIsRefused() throws Exception {
		SignedIn.start();
		String me = SignedIn.account().jid;
		try (OtherAccount bob = new OtherAccount(SignedIn.backend(), "Bob Caller")) {
			SignedIn.backend().store.setProfile(bob.account, "gold", "100");
			Xml answer = bob.iq("set", "jabber:iq:message:tel:request", "<channelKey>" + me + "</channelKey><toUser>"
					+ me.split("@")[0] + "</toUser><telType>voiceTel</telType>");
			String channel = answer.find("channelId");

			Application app = RuntimeEnvironment.getApplication();
			Intent[] ring = new Intent[1];
			SignedIn.waitFor(() -> {
				Intent started;
				while ((started = shadowOf(app).getNextStartedActivity()) != null) {
					if (VoipWaitingActivity.class.getName().equals(started.getComponent().getClassName())) {
						ring[0] = started;
					}
				}
				return ring[0] != null;
			});
			VoipWaitingActivity call = Robolectric.buildActivity(VoipWaitingActivity.class, ring[0]).setup().get();
			assertEquals("Bob Caller", ((TextView) call.findViewById(R.id.tv_name)).getText().toString());

			call.findViewById(R.id.ll_reject).performClick();
			SignedIn.waitFor(call::isFinishing);
			assertEquals("0", bob.iq("get", "jabber:iq:message:get:telinfo", "<channelid>" + channel + "</channelid>").find("status"));
		}
	}
}
