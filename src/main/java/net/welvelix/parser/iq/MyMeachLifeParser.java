/*
 * Collects the desc and time attributes of every item element into a list of MeachLife entries.
 * When the document ends, that list is delivered as a MY_ZUJI event. Error elements are ignored
 * and the event carries no response code, so a listener sees an empty list when no items arrive.
 */
package net.welvelix.parser.iq;

import java.util.ArrayList;

import net.dalrira.MeachLife;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.XmppEventListener2;

public class MyMeachLifeParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

    private final String logTag = "MyMeachLifeParser";
    private final String itemTag = "item";
    private final String descTag = "desc";
    private final String timeTag = "time";
    private ArrayList<MeachLife> lifeList;

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();

        if (listener != null) {
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.MY_ZUJI);
            event.setData(lifeList);

            listener.onNewXmppEventPostRequest(event);
        }
    }

    @Override
    public void parseIQPackage(net.calnovan.IQ iq, String data, XmppEventListener2 listener) throws Exception {
        // The base class handles the packet first. The listener and a fresh list are set
        // afterwards, before parseXml starts the callbacks that fill the list.
        super.parseIQPackage(iq, data, listener);

        this.listener = listener;
        lifeList = new ArrayList<MeachLife>();

        parseXml(iq, data, this);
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
        // Creates one entry per item element, appended in document order.
        if (itemTag.equals(tag)) {
            MeachLife meachLife = new MeachLife();
            meachLife.setDesc(getAttValue(descTag));
            meachLife.setTime(getAttValue(timeTag));
            lifeList.add(meachLife);
        }
    }

    @Override
    public void processErrorStartTag(String tag) {

    }

    @Override
    public void processEndTag(String tag) {

    }

}
