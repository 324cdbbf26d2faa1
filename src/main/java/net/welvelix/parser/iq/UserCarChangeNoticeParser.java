/*
 * Parses a notice about users' cars and posts one USER_CAR_CHANGE_NOTICE event, carrying a Car
 * list and a reason, when the document ends. reason and user elements come through the set
 * start-tag callback; each user element becomes one Car built from its attributes and is appended
 * at once, in document order. An error element's code attribute sets the response code.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.Car;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class UserCarChangeNoticeParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

    private ArrayList<Car> cars;
    private String reason;
    private int errorCode;
    private final String errorTag;

    public UserCarChangeNoticeParser() {
        this.errorTag = "error";
    }

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        if (this.listener != null) {
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.USER_CAR_CHANGE_NOTICE);
            event.setResponseCode(this.errorCode);
            event.setData(this.cars);
            event.setStrData1(this.reason);
            this.listener.onNewXmppEventPostRequest(event);
        }
    }

    @Override
    public void parseIQPackage(IQ iq, String ns, XmppEventListener2 listener) throws Exception {
        super.parseIQPackage(iq, ns, listener);
        this.listener = listener;
        this.errorCode = 0;
        this.cars = null;
        // A new list is created on each parse, so the list posted with an earlier event is not
        // added to by a later notice.
        this.cars = new ArrayList();
        this.reason = null;
        parseXml(iq, ns, this);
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
            this.errorCode = NumericUtils.parseInt(getAttValue("code"), 0);
        }
    }

    @Override
    public void processResultStartTag(String name) {
    }

    @Override
    public void processGetStartTag(String name) {
    }

    @Override
    public void processSetStartTag(String name) {
        if ("reason".equals(name)) {
            this.reason = readElementText();
        } else if ("user".equals(name)) {
            Car car = new Car();
            // Car fields are copied as raw attribute strings; level, speed and running are not
            // converted to numbers here.
            car.setJid(getAttValue("jid"));
            car.setcName(getAttValue("saddle"));
            car.setcLevel(getAttValue("level"));
            car.setcSpeed(getAttValue("speed"));
            car.setcRunning(getAttValue("running"));
            this.cars.add(car);
        }
    }

    @Override
    public void processEndTag(String name) {
    }
}
