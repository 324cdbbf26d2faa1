/*
 * Parses an iq reply into a new ApprenticeFireEvent and posts it on the EventBus when the document
 * ends. Result start tags fill jid, needpay and retdesc from element text and set isHaveDetect
 * when a detect tag appears. An error tag stores its code and text in the event, not in the
 * inherited responseCode, which stays RESPONSE_OK.
 */
package net.calnovan;

import de.greenrobot.event.EventBus;

import net.dalrira.ApprenticeFireEvent;
import net.welvelix.parser.iq.BaseIQParser2;
import net.welvelix.parser.iq.IQParseEventHandler;

public class ApprenticeFireParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

    /**
     * Replaced at the start of each parse, so each event holds data from one reply only.
     */
    private ApprenticeFireEvent apprenticeFireEvent;

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        EventBus.getDefault().post(apprenticeFireEvent);
    }

    @Override
    public void parseIQPackage(IQ iq, String xml,
                               XmppEventListener2 listener) throws Exception {
        responseCode = ALXmppEvent.RESPONSE_OK;
        this.listener = listener;
        apprenticeFireEvent = new ApprenticeFireEvent();
        parseXml(iq, xml, this);
    }

    @Override
    public void processEndDocument() {
        dispatchEvent();
    }

    @Override
    public void processEndTag(String tagName) {
        // nothing
    }

    @Override
    public void processErrorStartTag(String tagName) {
        switch (tagName) {
            case "error":
                // A non-numeric code attribute makes Integer.parseInt throw NumberFormatException
                // before errorDesc is read.
                apprenticeFireEvent.code = Integer.parseInt(getAttValue("code"));
                apprenticeFireEvent.errorDesc = readElementText();
                break;
        }
    }

    @Override
    public void processGetStartTag(String tagName) {
        // nothing
    }

    @Override
    public void processResultStartTag(String tagName) {
        switch (tagName) {
            case "detect":
                // Only the presence of the tag matters; its attributes and text are not read.
                apprenticeFireEvent.isHaveDetect = true;
                break;
            case "jid":
                apprenticeFireEvent.jid = readElementText();
                break;
            case "needpay":
                apprenticeFireEvent.needpay = readElementText();
                break;
            case "retdesc":
                apprenticeFireEvent.retdesc = readElementText();
                break;
            default:
                break;
        }
    }

    @Override
    public void processSetStartTag(String tagName) {
        // nothing
    }

    @Override
    public void processStartDocument() {
        // nothing
    }
}
