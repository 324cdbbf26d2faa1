/*
 * Collects the user's horse match records from a reply and posts them, with a more-pages flag, to
 * the listener as an XMPP_HORSE_MATCH_MY_MATCH_RECORD_EVENT. parseIQPackage resets the code, the
 * flag and the list. Each item start tag then appends one record built from its attributes, and
 * the records element's more attribute sets the flag.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.MyHorseMatchRecord;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class MyHorseMatchRecordParser extends BaseIQParser2 implements
        IQParseEventHandler.IQXmlParseEventCallback {

    /**
     * A new list is created on every parse, holding records in document order.
     */
    private ArrayList<MyHorseMatchRecord> records;
    private boolean hasMoreRecords = false;

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();

        if (listener != null) {
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.XMPP_HORSE_MATCH_MY_MATCH_RECORD_EVENT);

            event.setResponseCode(responseCode);
            event.setData(records);
            event.setBoolean(hasMoreRecords);
            listener.onNewXmppEventPostRequest(event);
        }

    }

    @Override
    public void parseIQPackage(IQ iq, String currentNameSpace,
                               XmppEventListener2 listener) throws Exception {
        responseCode = 0;
        this.listener = listener;
        if (records != null) {
            records.clear();
            records = null;
        }
        hasMoreRecords = false;
        records = new ArrayList<MyHorseMatchRecord>();
        parseXml(iq, currentNameSpace, this);
    }

    @Override
    public void processStartDocument() {

    }

    @Override
    public void processEndDocument() {
        dispatchEvent();
    }

    @Override
    public void processEndTag(String tag) {

    }

    @Override
    public void processGetStartTag(String tag) {

    }

    @Override
    public void processSetStartTag(String tag) {

    }

    @Override
    public void processResultStartTag(String tag) {
        boolean success = false;
        if (tag.equals("item")) {
            MyHorseMatchRecord record = new MyHorseMatchRecord();
            // The jindou attribute is stored as the record's description.
            record.setDesc(getAttValue("jindou"));
            record.setMatchid(getAttValue("matchid"));
            // time is parsed as a long with the current time in seconds as the default, so an item
            // with no usable time shows the moment of parsing.
            record.setTime(NumericUtils.parseLong(getAttValue("time"),
                    System.currentTimeMillis() / 1000));
            record.setWinhorse(getAttValue("winhorse"));
            // Only a result of exactly 1 counts as a win; 0, 2 or a non-numeric value gives false.
            success = NumericUtils.parseInt(getAttValue("result"), 0) == 1;
            record.setWined(success);
            // selhorse is parsed with -1 as the default instead of 0.
            record.setSelhorse(NumericUtils.parseInt(getAttValue("selhorse"), -1));
            records.add(record);
        } else if (tag.equals("records")) {
            String more = getAttValue("more");
            // Only the exact text "true" sets hasMoreRecords; the flag was already cleared in
            // parseIQPackage.
            if ("true".equals(more)) {
                hasMoreRecords = true;
            }
        }

    }

    @Override
    public void processErrorStartTag(final String tag) {
        if (tag.equals("error")) {
            responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
        }

    }

}
