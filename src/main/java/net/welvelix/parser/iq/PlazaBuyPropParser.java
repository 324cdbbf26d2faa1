/*
 * Sorts prop elements into three lists by prop_type: VIP, ZITI and everything else. The lists are
 * published in a PlazaBuyProp, with responseCode from any error element, on the default greenrobot
 * EventBus when the document ends. Delivery goes through EventBus and not the stored listener, so
 * subscribers to PlazaBuyProp receive the result.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.dalrira.PlazaBuyProp;
import net.dalrira.Prop;
import net.calnovan.XmppEventListener2;

public class PlazaBuyPropParser extends BaseIQParser2 implements
        IQParseEventHandler.IQXmlParseEventCallback {

    private PlazaBuyProp result;

    private ArrayList<Prop> vips;
    private ArrayList<Prop> zitis;
    private ArrayList<Prop> cars;

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        // The result is posted whatever the listener is, including on an error reply with empty
        // lists.
        result.setResponsCode(responseCode);
        result.setVips(vips);
        result.setZitis(zitis);
        result.setCars(cars);
        EventBus.getDefault().post(result);
    }

    @Override
    public void parseIQPackage(net.calnovan.IQ iq, String xml, XmppEventListener2 listener)
            throws Exception {
        this.responseCode = 0;
        this.listener = listener;
        result = new PlazaBuyProp();
        // Fresh lists per reply keep props from earlier replies out.
        vips = new ArrayList<Prop>();
        zitis = new ArrayList<Prop>();
        cars = new ArrayList<Prop>();
        parseXml(iq, xml, this);
    }

    @Override
    public void processSetStartTag(String localName) {
    }

    @Override
    public void processGetStartTag(String localName) {
    }

    @Override
    public void processResultStartTag(String localName) {
        if ("prop".equals(localName)) {
            Prop prop = new Prop();
            prop.setId(getAttValue("prop_id"));
            prop.setPropType(getAttValue("prop_type"));
            prop.setPropName(getAttValue("prop_name"));
            prop.setMoneyType(getAttValue("money_type"));
            // The money attribute is stored as the prop's gold string without parsing.
            prop.setPropGold(getAttValue("money"));
            prop.setPropFileId(getAttValue("fileid"));

            // The comparison is case-sensitive, so "vip", any other type or a missing prop_type
            // puts the prop in cars.
            if ("VIP".equals(prop.getPropType())) {
                vips.add(prop);
            } else if ("ZITI".equals(prop.getPropType())) {
                zitis.add(prop);
            } else {
                cars.add(prop);
            }
        }
    }

    @Override
    public void processErrorStartTag(String localName) {
        if (localName.equals("error")) {
            // A missing or non-numeric code falls back to 0.
            responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
        }
    }

    @Override
    public void processEndTag(String localName) {
    }

    @Override
    public void processStartDocument() {
    }

    @Override
    public void processEndDocument() {
        dispatchEvent();
    }

}
