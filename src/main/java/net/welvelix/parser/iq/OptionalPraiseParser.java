/*
 * parseIQPackage stores the listener and starts a fresh list, then parseXml drives the callbacks
 * below. Each item start tag in a result appends that item's text. The end of the document calls
 * dispatchEvent, which runs the base dispatch first and then hands the list to the listener.
 * processErrorStartTag ignores every tag.
 */
package net.welvelix.parser.iq;

import java.util.ArrayList;

import net.calnovan.XmppListener;

/**
 * The praise words offered for a user (Jxa.requestOptionalPraise,
 * jabber:iq:moblove:praise:optional): the text of each item, in order, to onJxaGetOptionalPraiseEvent.
 */
public class OptionalPraiseParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
	private ArrayList<String> praises;

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		// With no listener, the parsed list is simply dropped.
		if (listener != null) {
			listener.onJxaGetOptionalPraiseEvent(praises);
		}
	}

	@Override
	public void parseIQPackage(net.calnovan.IQ iq, String packageName, XmppListener listener) throws Exception {
		this.listener = listener;
		// A new list for each package, so a list already handed to a listener is never added to
		// again.
		praises = new ArrayList<String>();
		parseXml(iq, packageName, this);
	}

	@Override
	public void processStartDocument() {
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processEndTag(String tagString) {
	}

	@Override
	public void processGetStartTag(String name) {
	}

	@Override
	public void processSetStartTag(String name) {
	}

	@Override
	public void processResultStartTag(String name) {
		if (name.equals("item")) {
			// Items with the same text are all kept, in document order.
			praises.add(readElementText());
		}
	}

	@Override
	public void processErrorStartTag(String name) {
	}
}
