/*
 * Reads red-packet progress for an organization activity from an IQ result into an
 * OrgActiveProgressEvent, then posts that event on the default EventBus with the response code.
 * The total, current and free-count values are copied as the strings the server sent.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import de.greenrobot.event.EventBus;

import net.dalrira.OrgActiveProgressEvent;
import net.calnovan.XmppEventListener2;

public class GetOrganizationsActiveProgressPaser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
    private OrgActiveProgressEvent progressEvent;

    @Override
    protected void dispatchEvent() {
        // Posting happens whether or not a listener was given.
        super.dispatchEvent();
        progressEvent.code = responseCode;
        EventBus.getDefault().post(progressEvent);
    }

    @Override
    public void parseIQPackage(net.calnovan.IQ packet, String errorTag, XmppEventListener2 listener) throws Exception {
        // The base parseIQPackage runs before this class resets its own state and starts its own
        // parseXml pass.
        super.parseIQPackage(packet, errorTag, listener);
        this.responseCode = 0;
        this.listener = listener;
        progressEvent = new OrgActiveProgressEvent();
        parseXml(packet, errorTag, this);
    }

    @Override
    public void processStartDocument() {

    }

    @Override
    public void processEndDocument() {
        dispatchEvent();
    }

    @Override
    public void processErrorStartTag(String tag) {
        switch (tag) {
            case "error":
                // A missing or non-numeric code gives 0.
                responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
                break;
        }
    }

    @Override
    public void processResultStartTag(String tag) {
        switch (tag) {
            case "redpacket":
                progressEvent.totalNum = getAttValue("totalNum");
                progressEvent.curNum = getAttValue("curNum");
                progressEvent.freeCount = getAttValue("freeCount");
                break;
        }
    }

    @Override
    public void processGetStartTag(String tag) {

    }

    @Override
    public void processSetStartTag(String tag) {

    }

    @Override
    public void processEndTag(String tag) {

    }
}
