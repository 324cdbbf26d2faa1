/*
 * Parses the reply to a login award repair request. The jindou, reward_type and value of the
 * reward element go into a LoginAwardGetInfoBean, which dispatchEvent posts with the response code
 * as a LoginAwardRepairEvent on the default EventBus. parseIQPackage creates a new event and bean
 * and clears the code before parseXml, and processEndDocument triggers dispatch.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import de.greenrobot.event.EventBus;

import net.dalrira.LoginAwardGetInfoBean;
import net.dalrira.event.LoginAwardRepairEvent;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class LoginAwardRepairNewParser extends BaseIQParser2 implements
        IQParseEventHandler.IQXmlParseEventCallback {

    private LoginAwardGetInfoBean infoBean;
    private LoginAwardRepairEvent event;

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        // The event is posted even when code is non-zero; subscribers decide what to do with the
        // bean.
        event.code = responseCode;
        event.getInfoBean = infoBean;
        EventBus.getDefault().post(event);
    }

    @Override
    public void parseIQPackage(IQ iq, String iqRawData,
                               XmppEventListener2 listener) throws Exception {
        responseCode = 0;
        this.listener = listener;

        event = new LoginAwardRepairEvent();
        infoBean = new LoginAwardGetInfoBean();
        parseXml(iq, iqRawData, this);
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
        if (name.equals("error")) {
            // A missing or unreadable code falls back to 0, the same value as success.
            responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
        }
    }

    @Override
    public void processGetStartTag(String name) {

    }

    @Override
    public void processResultStartTag(String name) {
        if ("reward".equals(name)) {
            infoBean.setJindou(getAttValue("jindou"));
            infoBean.setReward_type(getAttValue("reward_type"));
            infoBean.setValue(getAttValue("value"));
        }
    }

    @Override
    public void processSetStartTag(String name) {

    }

    @Override
    public void processEndTag(String name) {

    }
}
