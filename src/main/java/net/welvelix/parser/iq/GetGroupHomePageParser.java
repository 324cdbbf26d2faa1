/*
 * Collects the attributes of a group home page reply into a GroupHomePageInfoBean and posts it,
 * wrapped in a GetGroupHomePageEvent, on the default EventBus. parseIQPackage creates a new event
 * and bean and then runs parseXml with this object as the callback. Only the "result" element and
 * an "error" element are read. When the document ends, dispatchEvent attaches the code, the error
 * text and the bean, then posts.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import de.greenrobot.event.EventBus;

import net.dalrira.GroupHomePageInfoBean;
import net.dalrira.event.GetGroupHomePageEvent;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class GetGroupHomePageParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
    private GroupHomePageInfoBean homePageInfo;
    private GetGroupHomePageEvent event;

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        event.code = responseCode;
        event.errorDesc = content;
        // The bean is attached even when an error was parsed. In that case it holds only what a
        // result element supplied, or nothing.
        event.bean = homePageInfo;
        EventBus.getDefault().post(event);
    }

    @Override
    public void parseIQPackage(IQ iq, String payloadXml, XmppEventListener2 listener) throws Exception {
        this.responseCode = 0;
        this.listener = listener;
        event = new GetGroupHomePageEvent();
        // A new bean for each reply keeps values from an earlier reply out of this one.
        homePageInfo = new GroupHomePageInfoBean();
        parseXml(iq, payloadXml, this);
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
    public void processErrorStartTag(String tagName) {
        if (tagName.equals("error")) {
            responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
            content = readElementText();
        }
    }

    @Override
    public void processResultStartTag(String tagName) {
        // head, members and state are read from attributes of the element named "result" itself
        // and stored as strings.
        if ("result".equals(tagName)) {
            homePageInfo.head = getAttValue("head");
            homePageInfo.members = getAttValue("members");
            homePageInfo.state = getAttValue("state");
        }
    }

    @Override
    public void processEndTag(String tagName) {

    }
}
