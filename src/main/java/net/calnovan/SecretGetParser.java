/*
 * Parses an iq reply into a SecretGetEvent and posts it on the default EventBus at document end.
 * On error replies the code comes from the error element's code attribute; on result replies it
 * comes from the text of a code element. All other result fields are kept as raw strings.
 */
package net.calnovan;

import de.greenrobot.event.EventBus;

import net.dalrira.SecretGetEvent;
import net.welvelix.parser.iq.BaseIQParser2;
import net.welvelix.parser.iq.IQParseEventHandler;

public class SecretGetParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

    /**
     * A fresh instance is made before every parse, so fields from a previous reply do not carry
     * over.
     */
    SecretGetEvent event = new SecretGetEvent();

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        // Called from processEndDocument, so exactly one post happens per parsed document.
        EventBus.getDefault().post(event);
    }

    @Override
    public void parseIQPackage(IQ iq, String xml, XmppEventListener2 listener) throws Exception {
        responseCode = 0;
        this.listener = listener;
        // Must be replaced before parseXml, because the callbacks write into this field while
        // parsing.
        event = new SecretGetEvent();
        parseXml(iq, xml, this);
    }

    @Override
    public void processStartDocument() {

    }

    @Override
    public void processEndDocument() {
        dispatchEvent();
    }

    @Override
    public void processErrorStartTag(String name) {
        switch (name) {
            case "error":
                // Throws if the code attribute is not an integer.
                event.code = Integer.parseInt(getAttValue("code"));
                break;
            default:
                break;
        }
    }

    @Override
    public void processResultStartTag(String name) {
        switch (name) {
            case "code":
                // The only result field parsed as a number; non-numeric text makes parseInt throw
                // before the event is posted.
                event.code = Integer.parseInt(readElementText());
                break;
            case "see_count":
                event.see_count = readElementText();
                break;
            case "report_count":
                event.report_count = readElementText();
                break;
            case "props_id":
                event.props_id = readElementText();
                break;
            case "props_name":
                event.props_name = readElementText();
                break;
            case "fileid":
                event.fileid = readElementText();
                break;
            case "money_type":
                event.money_type = readElementText();
                break;
            case "money":
                event.money = readElementText();
                break;
            case "dsc":
                event.dsc = readElementText();
                break;
            // Unlisted elements are ignored, so unknown tags leave the event unchanged.
            default:
                break;
        }
    }

    @Override
    public void processSetStartTag(String name) {

    }

    @Override
    public void processGetStartTag(String name) {

    }

    @Override
    public void processEndTag(String name) {

    }

}
