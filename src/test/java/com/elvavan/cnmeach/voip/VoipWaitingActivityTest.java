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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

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

			VoipWaitingActivity call = ringing().get();
			assertEquals("Bob Caller", ((TextView) call.findViewById(R.id.tv_name)).getText().toString());

			call.findViewById(R.id.ll_reject).performClick();
			SignedIn.waitFor(call::isFinishing);
			assertEquals("0", bob.iq("get", "jabber:iq:message:get:telinfo", "<channelid>" + channel + "</channelid>").find("status"));
		}
	}

	/**
	 * A call not taken in time stops ringing (jabber:iq:message:tel:request:timeout:back); a call taken
	 * costs the caller a minute of the price at once and ends when his gold does not pay the next
	 * (jabber:iq:message:tel:timeout:end:back). Minutes and the ring are made short here.
	 */
	@Test
	public void anUntakenCallRingsOutAndATakenOneEndsWithTheCallersGold() throws Exception {
		SignedIn.start();
		String me = SignedIn.account().jid;
		String call = "<channelKey>" + me + "</channelKey><toUser>" + me.split("@")[0] + "</toUser><telType>voiceTel</telType>";
		try (OtherAccount bob = new OtherAccount(SignedIn.backend(), "Bob Caller")) {
			SignedIn.backend().store.setProfile(bob.account, "gold", "10"); // one minute of my price
			backend.ChatHandlers.ringMillis = 1500;
			String channel = bob.iq("set", "jabber:iq:message:tel:request", call).find("channelId");
			ActivityController<VoipWaitingActivity> first = ringing();
			SignedIn.waitFor(first.get()::isFinishing);
			assertEquals("未接听", ShadowToast.getTextOfLatestToast());
			first.pause().stop().destroy();
			assertEquals("0", bob.iq("get", "jabber:iq:message:get:telinfo", "<channelid>" + channel + "</channelid>").find("status"));

			backend.ChatHandlers.ringMillis = 60_000;
			backend.ChatHandlers.minuteMillis = 1500;
			bob.iq("set", "jabber:iq:message:tel:request", call);
			ActivityController<VoipWaitingActivity> second = ringing();
			second.get().findViewById(R.id.ll_agree).performClick();
			SignedIn.waitFor(second.get()::isFinishing);
			assertEquals("余额不足，通话结束", ShadowToast.getTextOfLatestToast());
			second.pause().stop().destroy();
			assertEquals("0", bob.account.get("gold", ""));
		} finally {
			backend.ChatHandlers.ringMillis = 60_000;
			backend.ChatHandlers.minuteMillis = 60_000;
		}
	}

	/** The incoming-call screen the app opens as a call reaches it. */
	private static ActivityController<VoipWaitingActivity> ringing() {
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
		return Robolectric.buildActivity(VoipWaitingActivity.class, ring[0]).setup();
	}
}
