/*
 * Collects recommended chat gift props from one IQ packet and posts a ChatgiftRecommendEvent on
 * RxBus when the document ends. parseIQPackage creates a fresh event and prop list before parsing.
 * Each prop element adds one entry whose fields are copied as strings from its attributes, and an
 * error element sets the event's code. The list is attached to the event only at dispatch time.
 */
package net.calnovan;

import com.talrera.lib.utils.RxBus;

import java.util.ArrayList;

import net.dalrira.ChatgiftRecommendEvent;
import net.welvelix.parser.iq.BaseIQParser2;
import net.welvelix.parser.iq.IQParseEventHandler;

public class ChatgiftRecommendParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
    @Override
    public void parseIQPackage(IQ iq, String from, XmppEventListener2 callback)throws Exception{
        responseCode = 0;
        listener = callback;
        event = new ChatgiftRecommendEvent();
        props = new ArrayList<>();
        parseXml(iq, from,this);
    }
    ChatgiftRecommendEvent event = new ChatgiftRecommendEvent();
    ArrayList<ChatgiftRecommendEvent.Props.Prop> props = new ArrayList<>();

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        // event.props must already exist, since it is dereferenced here rather than created.
        event.props.prop = props;
        // The bus key is the Class.toString form of the event class, so subscribers must listen on
        // that exact string.
        RxBus.post(ChatgiftRecommendEvent.class.toString(), event);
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
        switch (tag) {
            case "props":
                break;
            case "prop":
                ChatgiftRecommendEvent.Props.Prop prop = new ChatgiftRecommendEvent.Props.Prop();
                prop.props_id = getAttValue("props_id");
                prop.props_name = getAttValue("props_name");
                prop.fileid = getAttValue("fileid");
                prop.props_type = getAttValue("props_type");
                prop.money_type = getAttValue("money_type");
                prop.money = getAttValue("money");
                props.add(prop);
                break;
        }
    }

    @Override
    public void processEndTag(String tag) {

    }

    @Override
    public void processErrorStartTag(String tag) {
        switch (tag) {
            case "error":
                event.code = Integer.parseInt(getAttValue("code"));
                break;
        }
    }
}
