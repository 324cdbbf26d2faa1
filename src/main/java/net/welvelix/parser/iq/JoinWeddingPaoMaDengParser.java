/*
 * Parses a wedding marquee join answer into a list of anims strings plus an error code, and posts
 * both to the listener as a WEDDING_PAOMADENG_JOIN event once the document ends. Each anims result
 * element contributes its text in document order. An error element's code attribute supplies the
 * code, which otherwise stays 0.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class JoinWeddingPaoMaDengParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback{
	
	private final String parserName = "JoinWeddingPaoMaDengParser";
	private final String errorTag = "error";
	private int errorCode;
	/**
	 * Replaced with a new empty list on every parse, so a packet without anims elements posts an
	 * empty list rather than the previous packet's entries.
	 */
	private ArrayList<String> anims;
	
	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		
		if(listener != null){
			ALXmppEvent response = new ALXmppEvent(ALXmppEventType.WEDDING_PAOMADENG_JOIN);
			// The error code travels in the event's int slot and the list in its data slot;
			// receivers must read them from those slots.
			response.setIntData(errorCode);
			response.setData(anims);
			listener.onNewXmppEventPostRequest(response);
		}
	}
	
	@Override
	public void parseIQPackage(IQ iq, String rawXmlStr,
			XmppEventListener2 listener) throws Exception {
		this.listener = listener;
		this.errorCode = 0;
		this.anims = new ArrayList<String>();
		parseXml(iq, rawXmlStr, this);
	}
	
	@Override
	public void processEndDocument() {
	    dispatchEvent();
	}

	@Override
	public void processEndTag(String name) {

	}

	@Override
	public void processErrorStartTag(String name) {
		if (name.equals(this.errorTag)) {
			// 0 is passed as the parse fallback, the same value a successful answer keeps.
			this.errorCode = NumericUtils.parseInt(getAttValue("code"), 0);
		}
	}

	@Override
	public void processGetStartTag(String tag) {

	}

	@Override
	public void processResultStartTag(String tag) {
		if(tag.equals("anims")){
			String anim = new String();
			anim = readElementText();
			anims.add(anim);
		}
	}

	@Override
	public void processSetStartTag(String tag) {

	}

	@Override
	public void processStartDocument() {

	}

}
