/*
 * Turns one IQ packet into an ApprenticeRunawayEvent and posts it on the default EventBus.
 * parseIQPackage resets the response code, stores the listener, creates a fresh event and hands
 * itself to parseXml as the callback. The error and result tag handlers fill the event, and
 * processEndDocument dispatches it, so each packet gets its own event object.
 */
package net.calnovan;

import de.greenrobot.event.EventBus;

import net.dalrira.event.ApprenticeRunawayEvent;
import net.welvelix.parser.iq.BaseIQParser2;
import net.welvelix.parser.iq.IQParseEventHandler;

public class ApprenticeRunawayParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback{

    @Override
    public void parseIQPackage(IQ iq, String from, XmppEventListener2 callback)throws Exception{
        responseCode = 0;
        listener = callback;
        event = new ApprenticeRunawayEvent();
        parseXml(iq, from,this);
    }

    private ApprenticeRunawayEvent event;

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        EventBus.getDefault().post(event);
    }

    @Override
    public void processErrorStartTag(String tag) {
        switch(tag){
            case "error":
                // Integer.parseInt throws NumberFormatException when the code attribute is missing
                // or not a decimal integer.
                event.code=Integer.parseInt(getAttValue("code"));
                event.errorDesc=readElementText();
                break;
        }
    }

    @Override
    public void processStartDocument() {

    }

    @Override
    public void processEndDocument() {
        dispatchEvent();
    }

    @Override
    public void processGetStartTag(String tag) {

    }

    @Override
    public void processSetStartTag(String tag) {

    }

    @Override
    public void processResultStartTag(String tag) {
        switch(tag){
            case "detect":
                // Only the presence of a detect element matters; its attributes and text are not
                // read.
                event.isHaveDetect=true;
                break;
            case "retdesc":
                event.retdesc=readElementText();
                break;
            case "needpay":
                event.needpay=readElementText();
                break;
        }
    }

    @Override
    public void processEndTag(String tag) {

    }
}
