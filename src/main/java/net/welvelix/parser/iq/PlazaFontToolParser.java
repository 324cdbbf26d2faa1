/*
 * Reads color and endtime element text through the set-tag callback and reports both to
 * onJxaPlazaFontTool once the document ends. parseIQPackage clears both fields before calling
 * parseXml, so either value stays null when its element is absent.
 */
package net.welvelix.parser.iq;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class PlazaFontToolParser extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {
	private final String className = "PlazaFontToolParser";
	String color = null;
	String endTime = null;
	public PlazaFontToolParser() {

	}

	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			listener.onJxaPlazaFontTool(color, endTime);
		}
	}

	public void parseIQPackage(IQ pack, String xmlns, XmppListener listener)
			throws Exception {
		super.parseIQPackage(pack, xmlns, listener);
		type = pack.getType();
		this.listener = listener;
		color = null;
		endTime = null;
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
		
	}

	@Override
	public void processSetStartTag(String tag) {
		// Only these two tag names are read; any other tag reaching the set-tag callback is
		// ignored.
		if (tag.equals("color")) {
			color = readElementText();
		} else if (tag.equals("endtime")) {
			endTime = readElementText();
		}
		
	}

	@Override
	public void processStartDocument() {
		
	}

}
