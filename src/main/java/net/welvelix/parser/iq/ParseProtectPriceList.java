/*
 * Parses a reply that lists protection price entries and passes them, with any error code, to
 * onJxaGetProtectPriceList once the document ends. parseIQPackage resets the state and starts
 * parseXml with this object as the callback. Result start tags then fill the entries and the
 * shared description texts, and error start tags set the code. processEndDocument triggers the
 * single dispatch.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.ProtectInfo;
import net.calnovan.XmppListener;

public class ParseProtectPriceList extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback{

    private final String tag = "ParseProtectPriceList";

    private final String errorTag = "error";
    private int errorCode;

    private ArrayList<ProtectInfo> protectInfos;

    private ArrayList<String> descriptions;

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        if (listener != null) {
            // The list is delivered even when empty, so an error reply gives an empty list
            // together with a nonzero code.
            listener.onJxaGetProtectPriceList(errorCode, protectInfos);
        }
    }

    @Override
    public void parseIQPackage(net.calnovan.IQ iq, String xml,
            XmppListener listener) throws Exception {
        this.listener = listener;
        errorCode = 0;
        protectInfos = null;
        descriptions = null;
        // New lists are made for each reply, so entries from a previous call on the same parser
        // object are not carried over.
        protectInfos = new ArrayList<ProtectInfo>();
        descriptions = new ArrayList<String>();
        parseXml(iq, xml, this);
    }

    @Override
    public void processEndDocument() {
        dispatchEvent();
    }

    @Override
    public void processErrorStartTag(String localName) {
        if (localName.equals(errorTag)) {
            // A missing or non-numeric code falls back to 0, the same value the listener gets when
            // no error element appears.
            errorCode = NumericUtils.parseInt(getAttValue("code"), 0);
        }
    }

    @Override
    public void processEndTag(String localName) {
    }

    @Override
    public void processGetStartTag(String localName) {
    }

    @Override
    public void processResultStartTag(String localName) {
        if (localName.equals("item")) {
            ProtectInfo p = new ProtectInfo();
            p.setId(getAttValue("id"));
            // Only the exact text "gold" maps to money type 0; any other value maps to 1.
            if (getAttValue("moneytype").equals("gold")) {
                p.setMoneyType(0);
            }else {
                p.setMoneyType(1);
            }
            p.setTotalPrice(NumericUtils.parseLong(getAttValue("total"), 0));
            p.setAveragePrice(NumericUtils.parseLong(getAttValue("average"), 0));
            p.setDuration(NumericUtils.parseLong(getAttValue("duration"),0));
            p.setSave(NumericUtils.parseInt(getAttValue("save"), 0));
            p.setPropFileId(getAttValue("pic"));
            // Each entry is handed the descriptions list as it stands at this point, which holds
            // the text elements read so far in this reply.
            p.setDesc(descriptions);
            protectInfos.add(p);
        }else if (localName.equals("text")){
            // Each text element adds one string, in document order.
            descriptions.add(readElementText());
        }
    }

    @Override
    public void processSetStartTag(String localName) {
    }

    @Override
    public void processStartDocument() {
    }

}
