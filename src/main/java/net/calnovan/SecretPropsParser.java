/*
 * Collects the prop entries of an iq reply into a SecretPropsEvent and posts it on the default
 * EventBus at document end. Each prop element becomes one entry filled from its attributes. Error
 * replies set only the code.
 */
package net.calnovan;

import de.greenrobot.event.EventBus;

import net.dalrira.SecretPropsEvent;
import net.welvelix.parser.iq.BaseIQParser2;
import net.welvelix.parser.iq.IQParseEventHandler;

public class SecretPropsParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

    /**
     * Replaced before each parse, so an event that was already posted is not appended to.
     */
    SecretPropsEvent event = new SecretPropsEvent();

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        EventBus.getDefault().post(event);
    }

    @Override
    public void parseIQPackage(IQ iq, String xml, XmppEventListener2 listener) throws Exception {
        responseCode = 0;
        this.listener = listener;
        event = new SecretPropsEvent();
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
                // Throws if the code attribute is not an integer.
                event.code = Integer.parseInt(getAttValue("code"));
                break;
            default:
                break;
        }
    }

    @Override
    public void processResultStartTag(String name) {
        switch (name) {
            case "props":
                // The props wrapper carries no data; entries come from its prop children.
                break;
            case "prop":
                // Adds one entry per prop start tag, in document order, with all six values read
                // from attributes rather than from child text.
                SecretPropsEvent.Props.Prop prop = new SecretPropsEvent.Props.Prop();
                prop.props_id = getAttValue("props_id");
                prop.props_name = getAttValue("props_name");
                prop.fileid = getAttValue("fileid");
                prop.props_type = getAttValue("props_type");
                prop.money_type = getAttValue("money_type");
                prop.money = getAttValue("money");
                event.props.prop.add(prop);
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
