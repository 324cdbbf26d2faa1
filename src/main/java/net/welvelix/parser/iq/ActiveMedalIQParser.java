/*
 * Turns the reply to a medal activation IQ into one ACTIVE_MEDAL event. parseIQPackage resets the
 * error code and starts parsing with this object as the callback. Result-side start tags fill the
 * medal id, the level text and a MedalLevel built from the nextlevel element's attributes, and an
 * error element sets the code. processEndDocument then sends all of these to the listener in a
 * single event.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.dalrira.MedalLevel;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class ActiveMedalIQParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

    private final String tag = "ActiveMedalIQParser";
    /**
     * Zero unless an error element was seen; sent as the event's response code.
     */
    private int errorCode = 0;
    private final String errorTag = "error";
    private String medalId = "";
    private String level = "";
    MedalLevel medalLevel;

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        if (listener != null) {
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.ACTIVE_MEDAL);
            // The code and the three parsed values go out together in one event.
            event.setResponseCode(errorCode);
            event.setData(medalLevel);
            event.setStrData1(medalId);
            event.setStrData2(level);
            listener.onNewXmppEventPostRequest(event);
        }
    }

    @Override
    public void parseIQPackage(IQ iq, String req, XmppEventListener2 l)
            throws Exception {
        listener = l;
        // Reset for each parse so a code from an earlier error reply does not carry over.
        errorCode = 0;
        parseXml(iq, req, this);
    }

    @Override
    public void processStartDocument() {

    }

    @Override
    public void processEndDocument() {
        dispatchEvent();
    }

    @Override
    public void processGetStartTag(String tagName) {
    }

    @Override
    public void processSetStartTag(String tagName) {
    }

    @Override
    public void processResultStartTag(String tagName) {
        if (tagName.equals("id")) {
            medalId = readElementText();
        } else if (tagName.equals("level")) {
            level = readElementText();
        } else if (tagName.equals("nextlevel")) {
            medalLevel = new MedalLevel();
            medalLevel.setLv(getAttValue("lv"));
            medalLevel.setDesc(getAttValue("desc"));
            medalLevel.setExp(getAttValue("exp"));
            medalLevel.setGlamour(getAttValue("glamour"));
            // Only the exact value 1 turns the flag on; 0, any other number or a missing attribute
            // gives false through the default of 0.
            int lighten = NumericUtils.parseInt(getAttValue("lighten"), 0);
            if(lighten==1){
                medalLevel.setLighten(true);
            }else{
                medalLevel.setLighten(false);
            }
            // Same rule as lighten: 1 means true, everything else means false.
            int canlight = NumericUtils.parseInt(getAttValue("canlight"), 0);
            if(canlight==1){
                medalLevel.setCanlight(true);
            }else{
                medalLevel.setCanlight(false);
            }
        }
    }

    @Override
    public void processErrorStartTag(String tagName) {
        if (errorTag.equals(tagName)) {
            // 601 is passed as NumericUtils.parseInt's default, so an error element whose code
            // cannot be read still yields a non-zero code.
            errorCode = NumericUtils.parseInt(getAttValue("code"), 601);
        }
    }

    @Override
    public void processEndTag(String tagName) {
    }

}
