/*
 * Gathers the text of each vendor element in an ads-wall check reply into a list and delivers it
 * as an XMPP_CHECK_ADS_WALL event with the response code when the document ends. Error elements
 * set the response code from their code attribute, and all the other callbacks do nothing.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.XmppEventListener2;

public class CheckAdsWallResultParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

	private ArrayList<String> vendors;
	
	@Override
	public void processStartDocument() {
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processResultStartTag(String tag) {
		if (tag.equals("vendor")) {
            // Each vendor element adds one entry in document order, and duplicates are kept.
            String vendor = readElementText();
            vendors.add(vendor);
        }
	}

	@Override
	public void processEndTag(String tag) {
		
	}

	@Override
	public void processErrorStartTag(String tag) {
		if (tag.equals("error")) {
            responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
        }
	}
	
	@Override
	public void processGetStartTag(String tag) {
		
	}

	@Override
	public void processSetStartTag(String tag) {
		
	}

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
            // Nothing is sent when no listener is set, and the collected vendors are then only
            // dropped at the next parse.
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.XMPP_CHECK_ADS_WALL);
            event.setResponseCode(responseCode);
            event.setData(new ArrayList<String>(vendors));
            listener.onNewXmppEventPostRequest(event);
        }
	}

	@Override
	public void parseIQPackage(net.calnovan.IQ iq, String xml,XmppEventListener2 listener) throws Exception {
		responseCode = 0;
		this.listener = listener;
		// Clearing first empties the previous working list (the previous event delivered its own
		// copy), before a new list takes its place.
		if(vendors != null){
			vendors.clear();
			vendors = null;
		}
		vendors = new ArrayList<String>();
		parseXml(iq, xml, this);
	}

}
