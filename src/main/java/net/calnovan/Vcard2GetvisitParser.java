/*
 * Reads a visitor list reply into a Vcard2GetvisitEvent. The userlist tag sets the more flag, each
 * user element adds a VisitMsgBean to the event's list, and an error tag sets code and count.
 * parseIQPackage creates the event, and processEndDocument posts it on the default EventBus.
 */
package net.calnovan;

import de.greenrobot.event.EventBus;

import net.dalrira.Vcard2GetvisitEvent;
import net.dalrira.VisitMsgBean;
import net.welvelix.parser.iq.BaseIQParser2;
import net.welvelix.parser.iq.IQParseEventHandler;

public class Vcard2GetvisitParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback{
    private Vcard2GetvisitEvent vcardEvent;

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        EventBus.getDefault().post(vcardEvent);
    }

    @Override
    public void parseIQPackage(IQ iq, String xml, XmppEventListener2 listener) throws Exception {
        responseCode = 0;
        this.listener = listener;
        vcardEvent = new Vcard2GetvisitEvent();
        parseXml(iq, xml, this);
    }

    @Override
    public void processStartDocument() {

    }

    @Override
    public void processEndDocument() {
        dispatchEvent();
    }

    @Override
    public void processErrorStartTag(String name) {
        switch (name) {
            case "error":
                vcardEvent.code = Integer.parseInt(getAttValue("code"));
                // Both attributes go through Integer.parseInt, so a non-numeric code or count
                // throws NumberFormatException.
                vcardEvent.count = Integer.parseInt(getAttValue("count"));
                break;
        }
    }

    @Override
    public void processResultStartTag(String name) {
        switch (name) {
            case "userlist":
                // Only the exact lowercase string "true" sets more; "TRUE", "1", null or any other
                // value gives false.
                vcardEvent.more = "true".equals(getAttValue("more"))?true:false;
                break;
            case "user":
                VisitMsgBean visitMsgBean = new VisitMsgBean();

                visitMsgBean.username = getAttValue("username");
                visitMsgBean.nick = getAttValue("nick");
                visitMsgBean.avatar = getAttValue("avatar");
                visitMsgBean.sex = getAttValue("sex");
                visitMsgBean.birthday = getAttValue("birthday");
                visitMsgBean.sig = getAttValue("sig");
                // Every field, birthday and time included, is kept as the raw attribute string.
                visitMsgBean.time = getAttValue("time");

                // Entries are appended in document order, so the list keeps the reply's order.
                vcardEvent.list.add(visitMsgBean);
                break;
        }
    }

    @Override
    public void processSetStartTag(String name) {

    }

    @Override
    public void processGetStartTag(String name) {

    }

    @Override
    public void processEndTag(String name) {

    }
}
