/*
 * Parses the IQ reply to an apprentice invite into an InviteApprenticeEvent and posts it on the
 * default EventBus when the document ends. Each parseIQPackage call resets responseCode, stores
 * the listener and creates a new event before parseXml drives the callbacks. Only an error tag
 * adds data, its code and text. A success reply therefore posts an event holding only its default
 * field values.
 */
package net.calnovan;

import de.greenrobot.event.EventBus;

import net.dalrira.InviteApprenticeEvent;
import net.welvelix.parser.iq.BaseIQParser2;
import net.welvelix.parser.iq.IQParseEventHandler;

public class InviteApprenticeParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback{

    InviteApprenticeEvent event = new InviteApprenticeEvent();
    public InviteApprenticeParser(){
    }
    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        EventBus.getDefault().post(event);
    }

    @Override
    public void parseIQPackage(IQ iq, String packageString, XmppEventListener2 listener) throws Exception {
        this.responseCode = 0;
        this.listener = listener;
        // A new event for each packet keeps earlier posted events unchanged.
        event = new InviteApprenticeEvent();
        parseXml(iq, packageString, this);
    }

    @Override
    public void processEndDocument() {
        dispatchEvent();
    }

    @Override
    public void processErrorStartTag(String curTag) {

        switch (curTag) {
            case "error":
                // This throws NumberFormatException when the code attribute is absent or not
                // numeric.
                event.code = Integer.parseInt(getAttValue("code"));
                event.codeText = readElementText();
                break;
        }
    }

    @Override
    public void processResultStartTag(String curTag) {

        switch (curTag) {
        }
    }

    @Override
    public void processGetStartTag(String curTag) {

    }

    @Override
    public void processSetStartTag(String curTag) {

    }

    @Override
    public void processStartDocument() {

    }

    @Override
    public void processEndTag(String curTag) {

    }
}
