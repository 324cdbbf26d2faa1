/*
 * Turns an advanced search reply into a list of users plus a has-more flag for paging. Each item
 * element in the result becomes a User through parseUser and is appended in document order. The
 * text of the more element sets the flag. processEndDocument then hands both to the listener, with
 * an empty string list and null passed between them.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class AdvanceSearchParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
    /**
     * True only when the reply's more element reads exactly true; reset on every parse.
     */
    private boolean hasMore = false;
    private ArrayList<User> users = null;
    private final String itemTag = "item";
    private final String moreTag = "more";
    private final String jidTag = "jid";
    private final String nickTag = "nick";
    private final String sexTag = "sex";
    private final String ageTag = "age";
    private final String sigTag = "sig";
    private final String avatarTag = "avatar";
    private final String hallOfFameTag = "halloffame";
    private final String birthdayTag = "birthday";
    private final String vipLevelTag = "viplevel";
    private final String vauthedTag = "vauthed";
    private final String distanceTag = "distance";
    private final String famouslevelTag = "famouslevel";

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        // The user list goes out even when it is empty; the second and third arguments are always
        // an empty list and null.
        listener.onJxaGetSearchResult(users, new ArrayList<String>(),null, hasMore);
    }

    @Override
    public void parseIQPackage(IQ iq, String req, XmppListener l)
            throws Exception {
        // Base handling runs before the flag and the list are reset for this reply.
        super.parseIQPackage(iq, req, l);
        hasMore = false;
        users = null;
        users = new ArrayList<User>();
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
        if (itemTag.equals(tagName)) {
            parseUser();
        } else if (moreTag.equals(tagName)) {
            String text = readElementText();
            // The compare is exact and case-sensitive, so TRUE, 1 or an empty element all leave
            // hasMore false.
            if ("true".equals(text)) {
                hasMore = true;
            } else {
                hasMore = false;
            }
        }
    }

    /**
     * Builds one User from the current item element's attributes and appends it to users.
     */
    private void parseUser() {
        User u = new User();
        u.setJid(getAttValue(jidTag));
        u.setNick(getAttValue(nickTag));
        u.setSex(getAttValue(sexTag));
        u.setBirthday(getAttValue(birthdayTag));
        u.setSignature(getAttValue(sigTag));
        u.setImageFileId(getAttValue(avatarTag));
        // famouslevel falls back to 0 through NumericUtils; shenlev is stored raw in the shen
        // field.
        u.setFamouslevel(NumericUtils.parseInt(getAttValue(famouslevelTag), 0));
        u.shen = getAttValue("shenlev");
        String viplevel = getAttValue(vipLevelTag);
        // The VIP level is set only for a non-empty, all-digit value: 3 gives 3, while v3 or -1
        // skip the setter and leave the User's own default.
        if (!StringUtil.isEmpty(viplevel)) {
            if (viplevel.matches("\\d*")) {
                int vl = Integer.parseInt(viplevel);
                u.setViplevel(vl);
            }
        }
        // Only a vauthed value of 1 is copied; any other value leaves the User's default
        // untouched.
        int vauthed = NumericUtils.parseInt(getAttValue(vauthedTag), 0);
        if(vauthed==1){
            u.setVauthed(1);
        }
        u.setDistance(getAttValue(distanceTag));
        u.setHalloffame(getAttValue(hallOfFameTag));
        users.add(u);
    }

    @Override
    public void processErrorStartTag(String tagName) {

    }

    @Override
    public void processEndTag(String tagName) {
    }

}
