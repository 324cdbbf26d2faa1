/*
 * Contract for parsers that deliver a parsed IQ payload to an XmppListener.
 */
package net.welvelix.parser.iq;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

public interface IQPackageCallback {
	public void parseIQPackage(IQ iq, String payload, XmppListener listener) throws Exception;
}
