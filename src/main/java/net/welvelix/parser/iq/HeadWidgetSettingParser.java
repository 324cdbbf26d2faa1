/*
 * Reads a single head-widget setting, the props name and its effective value as element text. At
 * document end it posts them with the response code as a HeadWidgetSettingEvent on the default
 * EventBus; the stored listener is not used for delivery.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import de.greenrobot.event.EventBus;

import net.dalrira.event.HeadWidgetSettingEvent;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class HeadWidgetSettingParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {


    private HeadWidgetSettingEvent settingEvent;
    private String propsName;
    private String effective;

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();

        settingEvent.code = responseCode;
        settingEvent.props_name = propsName;
        settingEvent.effective = effective;
        // Posted at document end whether or not an error was reported. A missing element leaves
        // its field null.
        EventBus.getDefault().post(settingEvent);
    }

    @Override
    public void parseIQPackage(IQ stanza, String xmlResponse, XmppEventListener2 listener) throws Exception {
        // Every field is reset per parse, so values from an earlier response never reach this
        // one's event.
        responseCode = 0;
        this.listener = listener;
        propsName = null;
        effective = null;

        settingEvent = new HeadWidgetSettingEvent();
        parseXml(stanza, xmlResponse, this);
    }

    @Override
    public void processStartDocument() {

    }

    @Override
    public void processEndDocument() {
        dispatchEvent();
    }

    @Override
    public void processErrorStartTag(String tag) {
        if (tag.equals("error")) {
            // A code attribute that is absent or not numeric leaves responseCode at 0.
            responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
        }
    }

    @Override
    public void processResultStartTag(String tag) {
        // If either element repeats, the last one's text wins.
        if ("props_name".equals(tag)) {
            propsName = readElementText();
        } else if ("effective".equals(tag)) {
            effective = readElementText();
        }
    }

    @Override
    public void processSetStartTag(String tag) {

    }

    @Override
    public void processGetStartTag(String tag) {

    }

    @Override
    public void processEndTag(String tag) {

    }

}
