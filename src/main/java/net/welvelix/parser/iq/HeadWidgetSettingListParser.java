/*
 * Collects the head-widget pendants from a result stanza into a list of beans. At document end it
 * posts that list, with the response code, as a HeadWidgetSettingListEvent on the default
 * EventBus. The listener is stored, but the result goes out only through the bus. A pendant tag
 * counts only while a pendants element is open, and an error element's code attribute sets the
 * response code.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.dalrira.HeadWidgetSettingBean;
import net.dalrira.event.HeadWidgetSettingListEvent;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class HeadWidgetSettingListParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

    private HeadWidgetSettingListEvent settingEvent;
    private boolean inPendants = false;
    private ArrayList<HeadWidgetSettingBean> settingList;

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();

        // Posted even when an error code was read, so subscribers must check code; the list is
        // whatever was collected, possibly empty.
        settingEvent.code = responseCode;
        settingEvent.list = settingList;
        EventBus.getDefault().post(settingEvent);
    }

    @Override
    public void parseIQPackage(IQ stanza, String xmlResponse, XmppEventListener2 listener) throws Exception {
        responseCode = 0;
        this.listener = listener;


        // A fresh event and list are made for each parse, so this parse never writes into an event
        // posted by an earlier one.
        settingEvent = new HeadWidgetSettingListEvent();
        settingList = new ArrayList<HeadWidgetSettingBean>();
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
            // A missing or non-numeric code yields 0, the same value as success.
            responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
        }
    }

    @Override
    public void processResultStartTag(String tag) {

        if ("pendants".equals(tag)) {
            inPendants = true;
        } else if ("pendant".equals(tag)) {
            if (inPendants) {
                HeadWidgetSettingBean bean = new HeadWidgetSettingBean();
                bean.setProps_id(getAttValue("props_id"));
                bean.setProps_name(getAttValue("props_name"));
                bean.setFileid(getAttValue("fileid"));
                bean.setName(getAttValue("name"));
                bean.setEffective(getAttValue("effective"));
                settingList.add(bean);
            }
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
        if ("pendants".equals(tag)){
            inPendants = false;
        }
    }

}
