/*
 * Turns a login ads reply into AD objects and publishes each one on RxBus. The key for each post
 * is the ad's ads_type. Every result "item" tag yields one AD holding its pic, link, ads_type and
 * version attributes. parseIQPackage starts a new list before parseXml runs the callbacks. At
 * document end, dispatchEvent runs the base dispatch and then posts the ads in document order.
 */
package net.calnovan;

import com.elvavan.cnmeach.common.util.NumericUtils;
import com.talrera.lib.utils.RxBus;

import java.util.ArrayList;

import net.welvelix.parser.iq.BaseIQParser2;
import net.welvelix.parser.iq.IQParseEventHandler;

public class LoginAdsParse extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
    private final String tag2 = "SendProposeParse";
    private final String errorTag2 = "error";
    private ArrayList<AD> ads = new ArrayList<>();

    public LoginAdsParse() {

    }

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        for (AD ad : ads) {
            // This makes one post per ad. Two ads of the same type are posted twice under the same
            // key.
            RxBus.post(ad.ads_type, ad);
        }
    }

    @Override
    public void parseIQPackage(IQ iq, String packageString, XmppEventListener2 listener) throws Exception {
        this.listener = listener;
        ads = null;
        // A fresh list keeps ads from a previous packet from being posted again.
        ads = new ArrayList<>();
        parseXml(iq, packageString, this);
    }

    @Override
    public void processEndDocument() {
        dispatchEvent();
    }

    @Override
    public void processErrorStartTag(String curTag) {
        if (curTag.equals(errorTag2)) {
            String code = getAttValue("code");
            int i = NumericUtils.parseInt(code, 0);
        }
    }

    @Override
    public void processResultStartTag(String curTag) {
        if (curTag.equals("item")) {
            AD ad = new AD();
            ad.pic = getAttValue("pic");
            ad.link = getAttValue("link");
            ad.ads_type = getAttValue("ads_type");
            ad.version = getAttValue("version");
            ads.add(ad);
        }
    }

    /**
     * AD is a non-static inner class, so each instance holds a reference to the parser that
     * created it.
     */
    public class AD {
        public String pic;
        public String link;
        public String ads_type;
        public String version;
    }

    @Override
    public void processStartDocument() {

    }

    @Override
    public void processGetStartTag(String curTag) {

    }

    @Override
    public void processSetStartTag(String curTag) {

    }

    @Override
    public void processEndTag(String curTag) {

    }
}
