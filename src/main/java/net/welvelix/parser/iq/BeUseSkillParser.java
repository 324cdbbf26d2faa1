/*
 * Parses a skill-use IQ into a BE_USE_SKILL event for an XmppEventListener2. parseIQPackage clears
 * the fields first. Result start tags then fill the skill id, target user and duration from their
 * element text, and an error tag supplies the code attribute. At the end of the document, one
 * event carries all four values.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.XmppEventListener2;

public class BeUseSkillParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback{

	private int responseCode2;
	private String skillId;
	private String toUser;
	private String duration;
	private final String errorTag8 = "error";
	
	// <iq id="" type=""><skid></skid><touser></touser><duration></duration></iq>
	public BeUseSkillParser() {
	}

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		
		if (null != listener) {
			ALXmppEvent evt = new ALXmppEvent(ALXmppEventType.BE_USE_SKILL);
			evt.setResponseCode(responseCode2);
			evt.setStrData1(skillId);
			evt.setStrData2(toUser);
			evt.setStrData3(duration);
			
			listener.onNewXmppEventPostRequest(evt);
		}
	}

	@Override
	public void parseIQPackage(net.calnovan.IQ iq, String xmlStr, XmppEventListener2 listener) throws Exception {
		// The base parseIQPackage is empty, so this listener assignment and the resets below are
		// what clear state left from an earlier packet.
		super.parseIQPackage(iq, xmlStr, listener);
		this.listener = listener;

		responseCode2 = 0;
		skillId = null;
		toUser = null;
		duration = null;
		
		parseXml(iq, xmlStr, BeUseSkillParser.this);
	}

	@Override
	public void processStartDocument() {
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processGetStartTag(String tagName) {
	}

	@Override
	public void processSetStartTag(String tagName) {
	}

	@Override
	public void processResultStartTag(String tagName) {
		if ("skid".equals(tagName)) {
			skillId = readElementText();
		} else if ("touser".equals(tagName)) {
			toUser = readElementText();
		} else if ("duration".equals(tagName)) {
			duration = readElementText();
		}
	}

	@Override
	public void processErrorStartTag(String tagName) {
		if (errorTag8.equals(tagName)) {
			String errorCode = getAttValue("code");
			// This class keeps its own responseCode2 field and leaves the inherited responseCode
			// untouched; the event carries only responseCode2.
			responseCode2 = NumericUtils.parseInt(errorCode, 0);
		}
	}

	@Override
	public void processEndTag(String tagName) {
	}
	
}
