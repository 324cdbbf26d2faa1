/*
 * Parses the server's IQ reply to accepting an apprentice invite and posts an
 * InviteApprenticeAcceptEvent. parseIQPackage resets responseCode and the listener, then hands the
 * XML to parseXml, which calls back into the process methods. An error tag fills code and
 * codeDesc, and a result "master" tag fills master. At document end, dispatchEvent runs the base
 * dispatch and then posts the event on the default EventBus.
 */
package net.calnovan;

import de.greenrobot.event.EventBus;

import net.dalrira.InviteApprenticeAcceptEvent;
import net.welvelix.parser.iq.BaseIQParser2;
import net.welvelix.parser.iq.IQParseEventHandler;

public class InviteAcceptParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback{

    InviteApprenticeAcceptEvent event = new InviteApprenticeAcceptEvent();
    public InviteAcceptParser(){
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
        // A fresh event on each parse keeps an event that was already posted from being changed by
        // the next packet.
        event = new InviteApprenticeAcceptEvent();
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
                // Integer.parseInt throws NumberFormatException if the code attribute is missing
                // or not numeric.
                event.code = Integer.parseInt(getAttValue("code"));
                event.codeDesc = readElementText();
                break;
        }
    }

    @Override
    public void processResultStartTag(String curTag) {

        switch (curTag) {
            case "master":
                event.master = readElementText();
                break;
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
