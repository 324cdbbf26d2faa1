/*
 * Parses the IQ reply to a keep request into a MiYouKeepEvent and posts it on the default EventBus
 * at document end. parseIQPackage runs the base parse, resets responseCode, creates the event and
 * then calls parseXml. An error tag sets responseCode, and a result "status" tag fills
 * event.status. The event field is null until parseIQPackage has run, so the callbacks depend on
 * that call coming first.
 */
package net.calnovan;

import com.elvavan.cnmeach.common.util.NumericUtils;

import de.greenrobot.event.EventBus;

import net.dalrira.MiYouKeepEvent;
import net.welvelix.parser.iq.BaseIQParser2;
import net.welvelix.parser.iq.IQParseEventHandler;

public class MiYouKeepParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback{

    MiYouKeepEvent event;

    @Override
    public void processStartDocument() {

    }

    @Override
    public void processErrorStartTag(String curTag) {
        switch (curTag) {
            case "error":
                // The number is read from the error tag's "code" attribute. A missing
                // or non-numeric value gives 0.
                responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
                break;
        }
    }

    @Override
    public void processResultStartTag(String curTag) {
        switch (curTag) {
            case "status":
                event.status =  readElementText();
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
    public void processEndTag(String curTag) {

    }

    @Override
    public void processEndDocument() {
        dispatchEvent();

    }

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        // With no error tag, the code stays at the 0 set in parseIQPackage.
        event.code = responseCode;
        EventBus.getDefault().post(event);
    }

    public MiYouKeepParser(){}

    @Override
    public void parseIQPackage(IQ iq, String packageString,
                               XmppEventListener2 listener) throws Exception {
        // The base parse runs first. The reset of responseCode below then overwrites any value the
        // base parse set.
        super.parseIQPackage(iq, packageString, listener);
        this.listener = listener;
        this.responseCode = 0;
        event = new MiYouKeepEvent();
        parseXml(iq, packageString, this);
    }
}
