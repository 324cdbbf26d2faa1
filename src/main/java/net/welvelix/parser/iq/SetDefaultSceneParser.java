/*
 * Parses the reply to setting the default scene and sends a SET_DEFAULT_SCENE event with the
 * response code and scene id to the listener when the document ends.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class SetDefaultSceneParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback{
	/**
	 * The error code is read from the text of a code element, not from an attribute of an error
	 * element as in the other parsers here.
	 */
	private final String errorTag = "code";
	private int sceneId;
	
	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		
		if(listener != null){
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.SET_DEFAULT_SCENE);
			event.setResponseCode(responseCode);
			event.setIntData(sceneId);
			listener.onNewXmppEventPostRequest(event);
		}
	}
	
	@Override
	public void parseIQPackage(IQ currentIQ, String packet,
			XmppEventListener2 listener) throws Exception {
		this.listener = listener;
		
		responseCode = 0;
		sceneId = 0;
		
		parseXml(currentIQ, packet, this);
	}
	
	@Override
	public void processSetStartTag(String tagName) {
	}

	@Override
	public void processStartDocument() {
	}

	@Override
	public void processGetStartTag(String tagName) {
	}

	@Override
	public void processErrorStartTag(String tagName) {
		if(tagName.equals(errorTag)){
			this.responseCode = NumericUtils.parseInt(readElementText(), 0);
		}
	}

	@Override
	public void processResultStartTag(String tagName) {
		// <result><sencesid>sencesid</sencesid></result>
		if("sencesid".equals(tagName)){
			// The scene id is the element text as an int, so for example "12" gives 12, with 0
			// passed as the fallback.
			this.sceneId = NumericUtils.parseInt(readElementText(), 0);
		}
	}

	@Override
	public void processEndTag(String tagName) {
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

}
