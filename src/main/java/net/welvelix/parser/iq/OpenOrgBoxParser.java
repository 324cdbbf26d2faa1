/*
 * Reads the reply to opening an org box. A result "item" element fills a Props with its type, name
 * and file id, and an "error" element supplies a code and a "desc" text. At document end a single
 * XMPP_OPEN_ORG_BOX event carries the code, the description as strData1 and the Props as data.
 * parseIQPackage resets the code, binds the listener and creates a fresh Props before parsing, so
 * each reply gets its own object.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.dalrira.Props;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.XmppEventListener2;

public class OpenOrgBoxParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private Props props;
	
	@Override
	public void processStartDocument() {

	}

	@Override
	public void processErrorStartTag(String tagName) {
		if (tagName.equals("error")) {
			responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
			// The description travels to the listener as strData1 of the event.
			this.content = getAttValue("desc");
		}
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(
					ALXmppEventType.XMPP_OPEN_ORG_BOX);
			event.setResponseCode(responseCode);
			event.setStrData1(this.content);
			event.setData(this.props);

			listener.onNewXmppEventPostRequest(event);
		}
	}

	@Override
	public void parseIQPackage(net.calnovan.IQ iq, String namespace, XmppEventListener2 l)
			throws Exception {
		responseCode = 0;
		listener = l;
		this.props = new Props();
		
		this.parseXml(iq, namespace, this);
	}

	@Override
	public void processEndTag(String tagName){
	}

	@Override
	public void processGetStartTag(String tagName){

	}

	@Override
	public void processResultStartTag(String tagName){

		// Every "item" writes into the same Props, so when several appear, the last one's
		// attributes win.
		if (tagName.equals("item")) {
			this.props.setPropsType(getAttValue("props"));
			this.props.setPropsName(getAttValue("propsname"));
			this.props.fileid = getAttValue("fileid");
		}
	}

	@Override
	public void processSetStartTag(String tagName){

	}

}
