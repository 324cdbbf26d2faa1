/*
 * Collects dynamic picture effects from one IQ packet into the static pics map, keyed by spe_type,
 * instead of posting an event. Each pic element starts a new Pic from its attributes, and each
 * following fileid element appends its text to that Pic, so fileids belong to the nearest
 * preceding pic. parseIQPackage replaces the map before parsing, so readers see only the latest
 * packet's effects.
 */
package net.calnovan;

import java.util.HashMap;
import java.util.Map;

import net.welvelix.parser.iq.BaseIQParser2;
import net.welvelix.parser.iq.IQParseEventHandler;

public class DynamicPicParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

    public static final String MAINREFRESH = "fresh";
    public static final String FIND = "find";
    public static final String HOMEPAGE = "homepage";

    @Override
    public void parseIQPackage(IQ iq, String from, XmppEventListener2 callback)
            throws Exception {
        responseCode = 0;
        listener = callback;
        pics = new HashMap<>();
        parseXml(iq, from, this);
    }

    Pic currentPic = null;
    /**
     * Static and shared by every instance; a pic whose spe_type repeats replaces the earlier one.
     */
    public static Map<String, Pic> pics = new HashMap<>();

    @Override
    public void processStartDocument() {

    }

    @Override
    public void processEndDocument() {

    }

    @Override
    public void processGetStartTag(String tag) {

    }

    @Override
    public void processSetStartTag(String tag) {

    }

    @Override
    public void processResultStartTag(String tag) {
        if (tag.equals("pic")) {
            currentPic = new Pic();
            currentPic.keep_time = getAttValue("keep_time");
            currentPic.spe_type = getAttValue("spe_type");
            currentPic.direction = getAttValue("direction");
            currentPic.bottom_fileid = getAttValue("bottom_fileid");
            pics.put(currentPic.spe_type, currentPic);
        } else if (tag.equals("fileid")) {
            // A fileid before any pic finds currentPic null and throws NullPointerException.
            currentPic.fileids.add(readElementText());
        }
    }

    @Override
    public void processEndTag(String tag) {

    }

    @Override
    public void processErrorStartTag(String tag) {

    }


    /** One dynamic picture effect: how long it shows, its kind, its direction and its frames. */
    public static class Pic {
        public String keep_time;
        public String spe_type;
        public String direction;
        public String bottom_fileid;
        public java.util.List<String> fileids = new java.util.ArrayList<String>();
    }
}
