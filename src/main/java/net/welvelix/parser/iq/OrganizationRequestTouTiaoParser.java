/*
 * Parses the reply to a headline request into an OrganizationRequestTouTiao and passes it to the
 * listener at document end. Error start tags record an error code and description from the error
 * element's attributes. Result start tags record the jindou count from that element's text.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.dalrira.OrganizationRequestTouTiao;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class OrganizationRequestTouTiaoParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
    private final String tag31 = "OrganizationRequestTouTiaoParser";
    private OrganizationRequestTouTiao requestTouTiao;
    
    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        if (listener != null) {
            listener.onJxaGetOrganizationRequestTouTiao(requestTouTiao);
        }
    }
    
    @Override
    public void parseIQPackage(IQ iq, String fromJID, XmppListener listener) throws Exception {
        super.parseIQPackage(iq, fromJID, listener);
        this.type = iq.getType();
        this.listener = listener;
        // Created fresh for each packet, so a result carries no error fields from an earlier one.
        requestTouTiao = new OrganizationRequestTouTiao();
        parseXml(iq, fromJID, this);
    }

    @Override
    public void processStartDocument() {
    }

    @Override
    public void processEndDocument() {
        dispatchEvent();
    }

    @Override
    public void processGetStartTag(String elementName) {
    }

    @Override
    public void processErrorStartTag(String elementName) {
        if ("error".equals(elementName)) {
            // The code attribute is parsed as an integer with 0 as the second argument to
            // NumericUtils.parseInt, while desc is kept as the raw string.
            requestTouTiao.setErrorCode(NumericUtils.parseInt(getAttValue("code") , 0));
            requestTouTiao.setErrorDesc(getAttValue("desc"));
        }
    }

    @Override
    public void processResultStartTag(String elementName) {
        if ("jindou".equals(elementName)) {
            requestTouTiao.setJindou(NumericUtils.parseInt(readElementText() , 0));
        }
    }

    @Override
    public void processSetStartTag(String elementName) {
    }

    @Override
    public void processEndTag(String elementName) {
    }
}
