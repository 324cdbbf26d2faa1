/*
 * Reads a reply giving a price and a money type into a MarryProps. When a listener is set, it
 * sends that data as an XMPP_MARRIAGE_HECI event together with the response code and the error
 * description. parseIQPackage resets the code and the MarryProps before parseXml, and
 * processEndDocument triggers the dispatch.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.dalrira.MarryProps;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class MarrageHeCiParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback{

	private MarryProps marryProps;

    @Override
	protected void dispatchEvent() {
		super.dispatchEvent();

        if(listener != null){
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.XMPP_MARRIAGE_HECI);
            event.setResponseCode(responseCode);
            event.setData(marryProps);
            // Within this class, content is assigned only from an error element's desc attribute.
            event.setStrData1(content);
            listener.onNewXmppEventPostRequest(event);
        }
    }

    @Override
    public void parseIQPackage(IQ iqPacket, String iqString, XmppEventListener2 xmppListener) throws Exception {
        responseCode = 0;
        listener = xmppListener;
        marryProps = null;
        marryProps = new MarryProps();
        parseXml(iqPacket, iqString, this);
    }
    
    @Override
    public void processEndDocument() {
        dispatchEvent();
    }
    
    @Override
    public void processErrorStartTag(String name) {
        if(name.equals("error")){
        	// A missing or non-numeric code becomes 0 through the default passed to
        	// NumericUtils.parseInt.
        	responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
            content = getAttValue("desc");
        }
    }

    @Override
    public void processGetStartTag(String name) {

    }

    @Override
    public void processResultStartTag(String name) {
        if(name.equals("spend")){
            String price = readElementText();
            marryProps.setPrice(price);
        } else if (name.equals("moneytype")) {
            String moneytype = readElementText();
            // The money type is mapped to an int: the text "jindou" gives 1, and any other text
            // gives 0.
            if ("jindou".equals(moneytype)) {
                marryProps.setMoneyType(1);
            } else {
                marryProps.setMoneyType(0);
            }
        }
    }

    @Override
    public void processSetStartTag(String name) {

    }

    @Override
    public void processStartDocument() {

    }

    @Override
    public void processEndTag(String name) {

    }

}
