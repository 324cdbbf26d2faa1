/*
 * Builds a LoginAwardInfoBean for the login award calendar and posts it with the response code on
 * RxBus. The bean holds today's value, streak and repair figures, VIP texts and one
 * LoginAwardMonthDay per day. parseIQPackage resets the code and creates a new event and bean
 * before parseXml, and processEndDocument dispatches. A month_day tag counts only while inMonths
 * is set; a "months" start tag sets it and the matching end tag clears it.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;
import com.talrera.lib.utils.RxBus;

import net.dalrira.LoginAwardInfoBean;
import net.dalrira.LoginAwardMonthDay;
import net.dalrira.event.LoginAwardEvent;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class LoginAwardNewParser extends BaseIQParser2 implements
        IQParseEventHandler.IQXmlParseEventCallback {

    private LoginAwardInfoBean awardInfo;
    private LoginAwardEvent event;

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        event.code = responseCode;
        event.awardInfoBean = awardInfo;
        // The bus key is the string form of the LoginAwardEvent class, so subscribers must
        // register under that same key.
        RxBus.post(LoginAwardEvent.class.toString(), event);
    }

    @Override
    public void parseIQPackage(IQ iq, String iqRawData,
                               XmppEventListener2 listener) throws Exception {
        responseCode = 0;
        this.listener = listener;

        event = new LoginAwardEvent();
        awardInfo = new LoginAwardInfoBean();
        parseXml(iq, iqRawData, this);
        System.out.println("LoginAwardNewParser ");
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
        if ("today".equals(name)) {
            awardInfo.setToday(readElementText());
        } else if ("today_jindou".equals(name)) {
            // Both attributes are taken from the today_jindou start tag; its text then gives
            // today's value.
            awardInfo.setContinuity_sign(getAttValue("continuity_sign"));
            awardInfo.setReward_jindou(getAttValue("reward_jindou"));
            awardInfo.setToday_jindou(readElementText());
        } else if ("break_jindou".equals(name)) {
            awardInfo.setBreak_sign(getAttValue("break_sign"));
            awardInfo.setCost_jindou(getAttValue("cost_jindou"));
            awardInfo.setBreak_day_dsc(getAttValue("break_day_dsc"));
            awardInfo.setBreak_get_dsc(getAttValue("break_get_dsc"));
        } else if ("vipdsc".equals(name)) {
            awardInfo.setVip1Dsc(getAttValue("vip1"));
            awardInfo.setVip2Dsc(getAttValue("vip2"));
            awardInfo.setVip3Dsc(getAttValue("vip3"));
        } else if ("months".equals(name)) {
            inMonths = true;
        } else if ("month_day".equals(name) && inMonths) {
            LoginAwardMonthDay dayBean = new LoginAwardMonthDay();
            dayBean.setDay(getAttValue("day"));
            dayBean.setStatus(getAttValue("status"));
            dayBean.setFileid(getAttValue("fileid"));
            dayBean.setBox(getAttValue("box"));
            dayBean.setIsBox(getAttValue("isBox"));
            // Days are added in document order to the list of a bean that is created anew for each
            // parse.
            awardInfo.getDayList().add(dayBean);
        }
    }

    @Override
    public void processSetStartTag(String name) {

    }

    @Override
    public void processEndTag(String name) {
        if ("months".equals(name)) {
            inMonths = false;
        }
    }

    /**
     * parseIQPackage does not reset this; it returns to false only when a "months" end tag is
     * processed.
     */
    private boolean inMonths = false;
}
