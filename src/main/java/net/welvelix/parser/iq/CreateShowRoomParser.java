/*
 * Parses a create-show-room response into a CreateShowRoomInfo and posts it in a CREATE_SHOW_ROOM
 * event together with the response code. parseIQPackage resets responseCode and creates a new info
 * object before parsing. A "show" result element fills the host, port, room id and the caller's
 * rank as raw attribute strings, and an "error" element sets the numeric code.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.dalrira.CreateShowRoomInfo;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class CreateShowRoomParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

    private CreateShowRoomInfo roomInfo;

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        if (listener != null) {
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.CREATE_SHOW_ROOM);
            event.setResponseCode(responseCode);
            // The info object is attached even for an error response; its fields then stay as the
            // constructor left them unless a show element also appeared.
            event.setData(roomInfo);
            listener.onNewXmppEventPostRequest(event);
        }
    }


    @Override
    public void parseIQPackage(IQ iq, String content, XmppEventListener2 listener) throws Exception {
        responseCode = 0;
        this.listener = listener;
        roomInfo = new CreateShowRoomInfo();
        super.parseXml(iq, content, this);
    }

    @Override
    public void processEndDocument() {
        dispatchEvent();
    }

    @Override
    public void processErrorStartTag(String tagName) {
        if (tagName.equals("error")) {
            responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
        }
    }

    @Override
    public void processGetStartTag(String tagName) {

    }

    @Override
    public void processResultStartTag(String tagName) {
        // Every value, including port and myrank, is stored as the attribute string without
        // conversion, so consumers must parse numbers themselves.
        if ("show".equals(tagName)) {
            String host = getAttValue("host");
            roomInfo.showHost = host;
            String port = getAttValue("port");
            roomInfo.showPort = port;
            String roomId = getAttValue("roomid");
            roomInfo.roomId = roomId;
            String rank = getAttValue("myrank");
            roomInfo.myRank = rank;
        }
    }

    @Override
    public void processSetStartTag(String tagName) {

    }

    @Override
    public void processStartDocument() {

    }

    @Override
    public void processEndTag(String tagName) {

    }
}
