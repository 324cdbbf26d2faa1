/*
 * Parses a login award claim reply into a LoginAwardGetInfoBean and posts it with the response
 * code on the default EventBus. parseIQPackage clears responseCode and creates a new event and
 * bean before parseXml, and processEndDocument calls dispatchEvent. The listener argument is
 * stored but not used for delivery, so subscribers get the result only from the bus.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import de.greenrobot.event.EventBus;

import net.dalrira.LoginAwardGetInfoBean;
import net.dalrira.event.LoginAwardGetEvent;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class LoginAwardGetNewParser extends BaseIQParser2 implements
        IQParseEventHandler.IQXmlParseEventCallback {

    private LoginAwardGetInfoBean getInfoBean;
    private LoginAwardGetEvent event;

    /**
     * Posts even when an error was recorded, so subscribers must check code before using the bean.
     */
    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        event.code = responseCode;
        event.getInfoBean = getInfoBean;
        EventBus.getDefault().post(event);
    }

    @Override
    public void parseIQPackage(IQ iq, String iqRawData,
                               XmppEventListener2 listener) throws Exception {
        responseCode = 0;
        this.listener = listener;

        event = new LoginAwardGetEvent();
        getInfoBean = new LoginAwardGetInfoBean();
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
            responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
        }
    }

    @Override
    public void processGetStartTag(String name) {

    }

    @Override
    public void processResultStartTag(String name) {
        // Values are kept as raw attribute strings; if there are several reward elements, the last
        // one wins.
        if ("reward".equals(name)) {
            getInfoBean.setJindou(getAttValue("jindou"));
            getInfoBean.setReward_type(getAttValue("reward_type"));
            getInfoBean.setValue(getAttValue("value"));
        }
    }

    @Override
    public void processSetStartTag(String name) {

    }

    @Override
    public void processEndTag(String name) {

    }

}
