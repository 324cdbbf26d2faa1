/*
 * Builds a Jxa client and registers a proxy listener that records the arguments of
 * onJxaErrorOccur. It checks that endAllDatingTask returns false and reports its own name and a
 * reason as the first error.
 */
package net.calnovan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A request whose form the code does not give is not sent: each listener hears of it as an error. */
@RunWith(RobolectricTestRunner.class)
public class JxaUnsupportedRequestTest {

	@Test
	public void anUnsupportedRequestReportsItsErrorToTheListeners() {
		List<Object[]> errors = new ArrayList<Object[]>();
		Jxa jxa = new Jxa("u1", "secret", "mobile", 5, "127.0.0.1", "5222", false, "mk");
		jxa.addListener((XmppListener) Proxy.newProxyInstance(XmppListener.class.getClassLoader(),
				new Class<?>[] {XmppListener.class}, (proxy, method, args) -> {
					if (method.getName().equals("onJxaErrorOccur")) {
						errors.add(args);
					}
					// Boolean listener methods answer false and any other return type gets null.
					return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
				}));

		assertFalse(jxa.endAllDatingTask());

		assertArrayEquals(new Object[] {"endAllDatingTask", "no request form known"}, errors.get(0));
	}
}
