/*
 * Collects a sender nick and a content text into a MarriageHeCiInfo. When a listener is set, it
 * sends them as an XMPP_MARRIAGE_HECI_UPDATE event with the response code. parseIQPackage resets
 * the code and the info before parseXml, and processEndDocument then dispatches.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.dalrira.MarriageHeCiInfo;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class MarrageHeCiUpdateParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback{

    private MarriageHeCiInfo heCiInfo;
    @Override
	protected void dispatchEvent() {
		super.dispatchEvent();

        if(listener != null){
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.XMPP_MARRIAGE_HECI_UPDATE);
            event.setResponseCode(responseCode);
            event.setData(heCiInfo);
            listener.onNewXmppEventPostRequest(event);
        }
    }

    @Override
    public void parseIQPackage(IQ iqPacket, String iqString, XmppEventListener2 xmppListener) throws Exception {
        responseCode = 0;
        listener = xmppListener;
        heCiInfo = null;
        // A new info object for each packet keeps values from a previous packet out of this event.
        heCiInfo = new MarriageHeCiInfo();
        parseXml(iqPacket, iqString, this);
    }
    
    @Override
    public void processEndDocument() {
        dispatchEvent();
    }
    
    @Override
    public void processErrorStartTag(String name) {
        if(name.equals("error")){
        	// An error element sets only the code, and a missing or non-numeric code gives 0.
        	responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
        }
    }

    @Override
    public void processGetStartTag(String name) {

    }

    @Override
    public void processResultStartTag(String name) {
    }

    @Override
    public void processSetStartTag(String name) {
        if("fromnick".equals(name)){
            String price = readElementText();
            heCiInfo.setFromNick(price);
        } else if ("content".equals(name)) {
            String moneytype = readElementText();
            heCiInfo.setContent(moneytype);
        }
    }

    @Override
    public void processStartDocument() {

    }

    @Override
    public void processEndTag(String name) {

    }

}
