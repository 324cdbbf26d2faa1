/*
 * Reports the result of an apprentice leaving a group as an ApprenticeExitGroupEvent posted on the
 * default EventBus. Only error elements are read: their code and text become the event's code and
 * error description. A reply without an error element posts code 0 and a null description.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import de.greenrobot.event.EventBus;

import net.dalrira.event.ApprenticeExitGroupEvent;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class ApprenticeEixtGroupParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

    private ApprenticeExitGroupEvent event;

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        event.code = responseCode;
        event.errorDesc = content;
        EventBus.getDefault().post(event);
    }

    @Override
    public void parseIQPackage(IQ iq, String req, XmppEventListener2 l) throws Exception {
        responseCode = 0;
        // Both are reset so a previous error's code or text cannot appear in this event.
        content = null;
        listener = l;
        event = new ApprenticeExitGroupEvent();
        parseXml(iq, req, this);
    }

    @Override
    public void processStartDocument() {

    }

    @Override
    public void processEndDocument() {
        dispatchEvent();
    }

    @Override
    public void processGetStartTag(String tagName) {

    }

    @Override
    public void processSetStartTag(String tagName) {

    }

    @Override
    public void processResultStartTag(String tagName) {

    }

    @Override
    public void processErrorStartTag(String tagName) {
        if (tagName.equals("error")) {
            responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
            // The error element's own text is taken as the description after its code attribute
            // has been read.
            content = readElementText();
        }
    }

    @Override
    public void processEndTag(String tagName) {

    }

}
