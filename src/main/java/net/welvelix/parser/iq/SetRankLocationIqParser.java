/*
 * Parses the reply to setting the rank location into a RankLocation built from the province, city
 * and area element texts. When parsing ends, it hands the error code and location to
 * onJxaRespSetRankLocation. parseIQPackage sets the IQ type, the listener, a zero code and a new
 * RankLocation before parseXml drives the callbacks.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.dalrira.RankLocation;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class SetRankLocationIqParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
    private String parserName = "SetRankLocationIqParser";
    private int errorCode = 0;
    private RankLocation location = null;

    protected void dispatchEvent() {
        super.dispatchEvent();
        if (this.listener != null) {
            // The location is passed even on error, and callers tell the cases apart by errorCode,
            // which stays 0 when no error element was seen.
            this.listener.onJxaRespSetRankLocation(this.errorCode, this.location);
        }
    }

    public void parseIQPackage(IQ currentIQ, String packet, XmppListener xmppListener) throws Exception {
        this.type = currentIQ.getType();
        this.listener = xmppListener;
        this.errorCode = 0;
        // A new RankLocation for each packet means an omitted province, city or area is left
        // unset, not copied from an earlier reply.
        this.location = new RankLocation();
        parseXml(currentIQ, packet, this);
    }

    public void processStartDocument() {
    }

    public void processEndDocument() {
        dispatchEvent();
    }

    public void processGetStartTag(String tagName) {
    }

    public void processSetStartTag(String tagName) {
    }

    public void processErrorStartTag(String tagName) {
        if ("error".equals(tagName)) {
            // A missing or non-numeric code is reported as -1, so parsing continues and the listener
            // is still notified.
            this.errorCode = NumericUtils.parseInt(getAttValue("code"), -1);
        }
    }

    public void processResultStartTag(String tagName) {
        if ("province".equals(tagName)) {
            String province = readElementText();
            if (this.location != null) {
                this.location.setProvince(province);
            }
        } else if ("city".equals(tagName)) {
            String city = readElementText();
            if (this.location != null) {
                this.location.setCity(city);
            }
        } else if ("area".equals(tagName)) {
            String area = readElementText();
            if (this.location != null) {
                this.location.setArea(area);
            }
        }
    }

    public void processEndTag(String tagName) {
    }
}
