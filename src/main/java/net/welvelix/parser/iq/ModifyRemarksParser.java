/*
 * Parses the reply to a remark change into a ModifyRemarksEvent and posts it on the default
 * EventBus when the document ends. The username element's text fills the event. An error element's
 * code attribute becomes the response code, which dispatchEvent copies into the event before
 * posting.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import de.greenrobot.event.EventBus;

import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class ModifyRemarksParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
    private ModifyRemarksEvent event;

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        event.code = responseCode;
        EventBus.getDefault().post(event);
    }

    @Override
    public void parseIQPackage(IQ iq, String currentNameSpace, XmppEventListener2 listener) throws Exception {
        // The base class sees the IQ first; the fields below are then reset so that each reply
        // starts from a fresh event and a code of 0.
        super.parseIQPackage(iq, currentNameSpace, listener);
        responseCode = 0;
        this.listener = listener;
        event = new ModifyRemarksEvent();
        parseXml(iq, currentNameSpace, this);
    }

    @Override
    public void processStartDocument() {

    }

    @Override
    public void processEndDocument() {
        dispatchEvent();
    }

    @Override
    public void processEndTag(String tag) {

    }

    @Override
    public void processGetStartTag(String tag) {

    }

    @Override
    public void processSetStartTag(String tag) {

    }

    @Override
    public void processResultStartTag(String tag) {
        // Only username is read; other result elements are ignored.
        switch (tag) {
            case "username":
                event.username = readElementText();
                break;
        }
    }

    @Override
    public void processErrorStartTag(String tag) {
        switch (tag) {
            case "error":
                responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
                break;

        }
    }
}
