/*
 * Handles the reply to an add-to-black-list request for an organization. parseIQPackage resets the
 * error code and jid and passes this object to parseXml as its event callback. An error element
 * sets the code, a result jid element sets the jid, and all other tags are ignored.
 * processEndDocument then reports both values through dispatchEvent.
 */
package net.welvelix.parser.iq;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

/**
 * Parser for the add organization black list result.
 */
public class ParseAddOrganizationBlackListResult extends BaseIQParser
        implements IQParseEventHandler.IQXmlParseEventCallback {
    private String tagName = "ParseAddOrganizationBlackListResult";
    private int errorCode = 0;
    private String jid;
    private final String errorTag = "error";

    public ParseAddOrganizationBlackListResult() {

    }

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();

        if(null != listener) {
            // This runs after super.dispatchEvent, and nothing is reported when no listener was
            // given.
            listener.onJxaAddOrganizationBlackListResult(errorCode,jid);
        }
    }

    @Override
    public void parseIQPackage(IQ iq, String event, XmppListener listener)
            throws Exception {
        this.listener = listener;
        errorCode = 0;
        // jid starts as an empty string rather than null, so a reply without a jid element reports
        // "".
        jid = "";
        parseXml(iq, event, this);
    }

    @Override
    public void processEndDocument() {
        dispatchEvent();
    }

    @Override
    public void processEndTag(String tagName) {

    }

    @Override
    public void processErrorStartTag(String tagName) {
        if(tagName.equals(errorTag)) {
            // Integer.parseInt throws NumberFormatException when the code attribute is not a
            // decimal integer.
            errorCode = Integer.parseInt(this.getAttValue("code"));
        }
    }

    @Override
    public void processGetStartTag(String tagName) {

    }

    @Override
    public void processResultStartTag(String tagName) {
        if(tagName.equals("jid")) {
            jid = this.readElementText();
        }
    }


    @Override
    public void processSetStartTag(String tagName) {

    }

    @Override
    public void processStartDocument() {

    }

}
