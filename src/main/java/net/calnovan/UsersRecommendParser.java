/*
 * Gathers recommended users from an IQ reply, where each item element becomes a
 * MaAndAppRecommendBean added to recommendList. At the end of the document, dispatchEvent attaches
 * that list to a MaAndAppRecommendEvent and posts it on the default EventBus. Both the event and
 * the list are created only in parseIQPackage, so it must run before any callback.
 */
package net.calnovan;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.dalrira.MaAndAppRecommendBean;
import net.dalrira.event.MaAndAppRecommendEvent;
import net.welvelix.parser.iq.BaseIQParser2;
import net.welvelix.parser.iq.IQParseEventHandler;

public class UsersRecommendParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback{
    private MaAndAppRecommendEvent recommendEvent;
    private ArrayList<MaAndAppRecommendBean> recommendList;
    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();

        // The list is attached at dispatch, so a reply with no item elements posts an empty list,
        // not null.
        recommendEvent.list = recommendList;

        EventBus.getDefault().post(recommendEvent);
    }

    @Override
    public void parseIQPackage(IQ iq, String xml, XmppEventListener2 listener) throws Exception {
        responseCode = 0;
        this.listener = listener;
        recommendEvent = new MaAndAppRecommendEvent();
        recommendList = new ArrayList<MaAndAppRecommendBean>();
        parseXml(iq, xml, this);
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
        switch (name) {
            case "error":
                // The code is kept only in responseCode; the posted event does not receive it.
                responseCode = Integer.parseInt(getAttValue("code"));
                break;
        }
    }

    @Override
    public void processResultStartTag(String name) {
        switch (name) {
            // The recommend and reqtype tags are matched but read nothing, and tags with no case
            // fall through untouched.
            case "recommend":

                break;
            case "reqtype":
                break;
            case "item":
                MaAndAppRecommendBean recommendBean  = new MaAndAppRecommendBean();
                recommendBean.username = getAttValue("username");
                recommendBean.nick = getAttValue("nick");
                recommendBean.avatar = getAttValue("avatar");
                recommendBean.sex = getAttValue("sex");
                recommendBean.vip = getAttValue("vip");
                recommendBean.border = getAttValue("border");
                // All seven attributes are stored as strings without conversion.
                recommendBean.explevel = getAttValue("explevel");

                recommendList.add(recommendBean);
                break;
        }
    }

    @Override
    public void processSetStartTag(String name) {

    }

    @Override
    public void processGetStartTag(String name) {

    }

    @Override
    public void processEndTag(String name) {

    }
}
