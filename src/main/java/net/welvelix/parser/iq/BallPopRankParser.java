/*
 * Parses a ball popularity ranking reply into a GET_BAll_POP_LIST event. Each rank_ball element
 * adds a User to the ranked list, and self_rank builds a separate User for the current user,
 * including its rank. The more element decides whether another page exists, and an error element
 * sets the response code. processEndDocument sends the list, the self entry, the flag and the code
 * in one event.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class BallPopRankParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

    /**
     * Raw list filled only with User objects from rank_ball elements, in document order.
     */
    private ArrayList users;
    private User selfUser;
    private boolean hasMore;
    private final String errorTag = "error";

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        if (listener != null) {
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.GET_BAll_POP_LIST);
            event.setResponseCode(responseCode);
            event.setData(users);
            event.setData1(selfUser);
            event.setBoolean(hasMore);
            listener.onNewXmppEventPostRequest(event);
        }
    }

    @Override
    public void parseIQPackage(IQ iq, String req, XmppEventListener2 l) throws Exception {
        // The code, the list and the flag are reset before each parse.
        responseCode = 0;
        users = new ArrayList();
        hasMore = false;
        listener = l;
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
        if ("rank_ball".equals(tagName)) {
            User user = new User();
            // The username attribute becomes the jid, and like_num is stored as the fan count, 0
            // when it is not numeric.
            user.setJid(getAttValue("username"));
            user.setNick(getAttValue("nick"));
            user.setmAvatar(getAttValue("avatar"));
            user.setFans_count(NumericUtils.parseInt(getAttValue("like_num"), 0));
            users.add(user);
        } else if ("more".equals(tagName)) {
            // Only the exact text true sets the flag.
            hasMore = "true".equals(readElementText());
        } else if("self_rank".equals(tagName)){
            selfUser = new User();
            selfUser.setJid(getAttValue("username"));
            selfUser.setNick(getAttValue("nick"));
            selfUser.setmAvatar(getAttValue("avatar"));
            selfUser.setFans_count(NumericUtils.parseInt(getAttValue("like_num"), 0));
            // The rank number goes into the index field; only the self entry has one, while ranked
            // entries rely on list order.
            selfUser.setIndex(NumericUtils.parseInt(getAttValue("rank"), 0));
        }
    }

    @Override
    public void processErrorStartTag(String tagName) {
        if (tagName.equals(errorTag)) {
            // 0 is the default, so an unreadable error code looks the same as a success.
            responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
        }
    }

    @Override
    public void processEndTag(String tagName) {

    }

}
