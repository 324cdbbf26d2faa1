/*
 * Turns a reply packet into one listener call that carries the text of a group element.
 * parseIQPackage runs the base method, records the type and listener, clears group and then hands
 * the packet to parseXml with this object as the callback. processResultStartTag captures the
 * group text, and processEndDocument fires dispatchEvent, which passes group to onJxaPlazaExit
 * (null if no group element appeared).
 */
package net.welvelix.parser.iq;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

/**
 * 广场的退出
 */
public class PlazaExitParser extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {
	private final String className = "PlazaExitParser";
	String group = null;

	public PlazaExitParser() {

	}

	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			listener.onJxaPlazaExit(group);
		}
	}

	public void parseIQPackage(IQ pack, String xmlns, XmppListener listener)
			throws Exception {
		super.parseIQPackage(pack, xmlns, listener);
		type = pack.getType();
		this.listener = listener;
		// Cleared before each parse so a reused parser never reports the group from an earlier
		// packet.
		group = null;
		super.parseXml(pack, xmlns, this);
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processEndTag(String tag) {
		
	}

	@Override
	public void processErrorStartTag(String tag) {
		
	}

	@Override
	public void processGetStartTag(String tag) {
		
	}

	@Override
	public void processResultStartTag(String tag) {
		 if (tag.equals("group")) {
			group = readElementText();
		} 
	}

	@Override
	public void processSetStartTag(String tag) {
		
	}

	@Override
	public void processStartDocument() {
		
	}

}
