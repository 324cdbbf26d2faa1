/*
 * Handles the reply to a shut-up request in an organization plaza chat. The error code and the
 * returned jid are reported through onJxaOrganizationPlazaShutUpResult. parseIQPackage resets both
 * values and hands this object to parseXml, and processEndDocument dispatches.
 */
package net.welvelix.parser.iq;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

/**
 * Parser for the organization plaza chat shut up result.
 */
public class ParseOrgPlazaShutUp extends BaseIQParser implements
IQParseEventHandler.IQXmlParseEventCallback {
    private String tagName = "ParseOrgPlazaShutUp";
    private int errorCode = 0;
    private final String errorTag = "error";
    /**
     * jid starts as null and is reset to null for each packet, so a reply without a jid element
     * reports null. The black-list parser reports an empty string in the same case.
     */
    private String jid = null;

    public ParseOrgPlazaShutUp() {

    }

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();

        if(null != listener) {
            listener.onJxaOrganizationPlazaShutUpResult(errorCode,jid);
        }
    }

    @Override
    public void parseIQPackage(IQ iq, String event, XmppListener listener)
            throws Exception {
        this.listener = listener;
        errorCode = 0;
        jid = null;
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
