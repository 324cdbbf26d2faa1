/*
 * Feeds hand-built IQ stanzas and one HTTP reply into the app's parser configuration, then checks
 * which listener method is called and with what arguments. Every listener is a proxy from
 * recorder() that appends the call to one shared queue. dispatch() builds the stanza, runs
 * getIQParser, and takes the first recorded call within five seconds.
 */
package net.calnovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.elvavan.cnmeach.voip.TelEnd;

import de.greenrobot.event.EventBus;

import net.dalrira.Intimate;
import net.dalrira.TaskMenuInfo;
import net.jalvovia.get.parser.base.BaseHttpInfoCallback;
import net.jalvovia.get.parser.base.BaseHttpParserConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Replies made here go through the app's dispatch by exact namespace (XmppParseConfigue for the
 * stream, BaseHttpParserConfig for HTTP) and reach the listener the parser's base reports to.
 */
@RunWith(RobolectricTestRunner.class)
public class ParserDispatchTest {

	/**
	 * Shared by every recorder proxy and by CallSubscriber; being a blocking queue, it lets the
	 * test wait with poll for callbacks made on other threads.
	 */
	private final BlockingQueue<Object[]> calls = new LinkedBlockingQueue<Object[]>();

	/** A listener that only records each call: its method's name, then its arguments. */
	private <T> T recorder(Class<T> type) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
			// equals compares by identity and hashCode returns the identity hash, and neither is
			// recorded as a call.
			if (method.getDeclaringClass() == Object.class) {
				return method.getName().equals("equals") ? proxy == args[0] : System.identityHashCode(proxy);
			}
			// Slot 0 holds the method name, so listener argument i sits at call[i + 1]; a method
			// with no arguments gives a one-element array.
			Object[] call = new Object[(args == null ? 0 : args.length) + 1];
			call[0] = method.getName();
			if (args != null) {
				System.arraycopy(args, 0, call, 1, args.length);
			}
			calls.add(call);
			return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
		}));
	}

	private Object[] dispatch(String type, String ns, String body) throws InterruptedException {
		// The raw XML and the IQ object carry the same namespace and type, for example 'result'
		// becoming IQType.RESULT through toUpperCase.
		String xml = "<iq type='" + type + "' id='a1' from='x.mk' to='me@mk'><query xmlns='" + ns + "'>" + body
				+ "</query></iq>";
		IQ iq = new IQ(ns, "a1", "x.mk");
		iq.setNameSpace(ns);
		iq.setType(IQType.valueOf(type.toUpperCase()));
		new XmppParseConfigue().getIQParser(iq, xml, recorder(XmppListener.class), recorder(XmppEventListener2.class));
		// Waits up to five seconds for the first callback and fails, naming the namespace, if none
		// arrives.
		Object[] call = calls.poll(5, TimeUnit.SECONDS);
		assertNotNull("no callback for " + ns, call);
		return call;
	}

	@Test
	public void aPrimaryParserReadsTheResultIntoItsListenerCallback() throws Exception {
		Object[] call = dispatch("result", "jabber:moblove:intimate:modname", "<intimate id='7' newname='Twins'/>");
		assertEquals("onJxaActivitySetOrModifySwornNameResult", call[0]);
		Intimate intimate = (Intimate) call[1];
		assertEquals("7", intimate.getId());
		assertEquals("Twins", intimate.getName());
	}

	@Test
	public void anErrorReplyReachesTheSameCallbackWithItsCode() throws Exception {
		Object[] call = dispatch("error", "jabber:moblove:intimate:modname", "<error code='409'/>");
		assertEquals("onJxaActivitySetOrModifySwornNameResult", call[0]);
		assertEquals("409", ((Intimate) call[1]).getErrorCode());
	}

	@Test
	public void aNamespaceWithoutAPrimaryParserGoesToItsSecondaryOneAsAnEvent() throws Exception {
		// The recorded method belongs to XmppEventListener2, the second listener passed to
		// getIQParser.
		Object[] call = dispatch("set", "jabber:iq:moblove:blacklist:change", "<fromjid>u1@mk</fromjid><type>add</type>");
		assertEquals("onNewXmppEventPostRequest", call[0]);
		ALXmppEvent event = (ALXmppEvent) call[1];
		assertEquals(ALXmppEventType.XMPP_IN_BLACKLIST_NOTICE, event.getType());
		assertEquals("u1@mk", event.getStrData1());
		assertTrue(event.getBoolean());
	}

	/** EventBus calls only public subscribers. */
	public static class CallSubscriber {
		/**
		 * The test's own queue, so calls delivered by EventBus are awaited the same way as proxy
		 * calls.
		 */
		private final BlockingQueue<Object[]> calls;

		CallSubscriber(BlockingQueue<Object[]> calls) {
			this.calls = calls;
		}

		public void onEvent(TelEnd end) {
			calls.add(new Object[] {"TelEnd", end});
		}
	}

	@Test
	public void aCallMessageIsReadIntoItsMappedClassAndPosted() throws Exception {
		CallSubscriber subscriber = new CallSubscriber(calls);
		// Registered before dispatch so the TelEnd posted during parsing reaches it, and
		// unregistered in finally so the default bus drops it even on failure.
		EventBus.getDefault().register(subscriber);
		try {
			Object[] call = dispatch("set", "jabber:iq:message:tel:end", "<channelId>c9</channelId><operateUser>42</operateUser>");
			assertEquals("TelEnd", call[0]);
			assertEquals("c9", ((TelEnd) call[1]).channelId);
			assertEquals("42", ((TelEnd) call[1]).operateUser);
		} finally {
			EventBus.getDefault().unregister(subscriber);
		}
	}

	@Test
	public void anHttpReplyGoesToTheParserOfItsIdAndFillsItsItems() throws Exception {
		// The id meach:task:menu2 selects the parser; item1 and item2 become the two TaskMenuInfo
		// arguments after the method name.
		new BaseHttpParserConfig().getXmlParser("<menu><item1><name>Daily</name></item1><item2><name>Level</name></item2></menu>",
				"meach:task:menu2", recorder(BaseHttpInfoCallback.class));
		Object[] call = calls.poll(5, TimeUnit.SECONDS);
		assertEquals("onGetTaskMenu", call[0]);
		assertEquals("Daily", ((TaskMenuInfo) call[1]).getTaskName());
		assertEquals("Level", ((TaskMenuInfo) call[2]).getTaskName());
		// call[3] must be null and call[5] must be 200; call[4] is not checked.
		assertEquals(null, call[3]);
		assertEquals(200, call[5]);
	}
}
