/*
 * Parses the reply to a group avatar change and posts a ModifyGroupHeadEvent on the default
 * EventBus at document end. parseIQPackage creates a fresh event and a zero code, and parseXml
 * then feeds tags back. Only the error element contributes data: its code attribute and its text.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import de.greenrobot.event.EventBus;

import net.dalrira.event.ModifyGroupHeadEvent;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class ModifyGroupHeadParser extends BaseIQParser2 implements
        IQParseEventHandler.IQXmlParseEventCallback {
    private ModifyGroupHeadEvent event;

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        // errorDesc is taken from the inherited content field, which processErrorStartTag fills
        // from the error element's text.
        event.code = responseCode;
        event.errorDesc = content;
        // The event goes to EventBus subscribers, not to the listener stored in parseIQPackage.
        EventBus.getDefault().post(event);
    }

    @Override
    public void parseIQPackage(IQ iq, String currentNameSpace,
                               XmppEventListener2 listener) throws Exception {
        responseCode = 0;
        this.listener = listener;
        event = new ModifyGroupHeadEvent();
        parseXml(iq, currentNameSpace, this);
    }

    @Override
    public void processEndDocument() {
        dispatchEvent();
    }

    @Override
    public void processEndTag(final String tag) {

    }

    @Override
    public void processErrorStartTag(final String tag) {
        if (tag.equals("error")) {
            responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
            this.content = readElementText();
        }
    }

    @Override
    public void processGetStartTag(String tag) {

    }

    @Override
    public void processResultStartTag(final String tag) {

    }

    @Override
    public void processSetStartTag(String tag) {

    }

    @Override
    public void processStartDocument() {
    }
}
