/*
 * Reads the day_activity element of one IQ packet into a DayActivityEvent and posts it on the
 * default EventBus when the document ends. parseIQPackage starts a fresh event, and the result
 * handler copies the element's name, url and font attributes into event.day_activity.
 */
package net.calnovan;

import de.greenrobot.event.EventBus;

import net.dalrira.DayActivityEvent;
import net.welvelix.parser.iq.BaseIQParser2;
import net.welvelix.parser.iq.IQParseEventHandler;

public class DayActivityParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
    @Override
    public void parseIQPackage(IQ iq, String from, XmppEventListener2 callback) throws Exception{
        responseCode = 0;
        listener = callback;
        event = new DayActivityEvent();
        parseXml(iq, from,this);
    }

    DayActivityEvent event = new DayActivityEvent();

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        EventBus.getDefault().post(event);
    }

    @Override
    public void processErrorStartTag(String tag) {
        switch(tag){
            case "error":
                // The error code goes into the parser's responseCode rather than the event, so the
                // posted event does not carry it.
                responseCode = Integer.parseInt(getAttValue("code"));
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
        // The nested object is fetched for every result tag but only written for day_activity,
        // which needs it to be non-null.
        DayActivityEvent.DayActivity day_activity = event.day_activity;
        switch(tag){
            case "day_activity" :
                day_activity.name = getAttValue("name");
                day_activity.url = getAttValue("url");
                day_activity.font = getAttValue("font");
                break;
        }
    }

    @Override
    public void processEndTag(String tag) {

    }
}
