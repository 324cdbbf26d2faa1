/*
 * Parses a friend list reply, or a mass user info reply, into a list of User objects and posts one
 * event to the listener. parseIQPackage resets the counters and the list, and picks the mode from
 * the IQ namespace. Each item start tag builds currentUser from attributes, a nested cusfam
 * supplies its border, and the item end tag attaches the border and appends the user. The favours,
 * fans, weixins and group totals and the more flag are sent only in the friend list event; the
 * mass event carries just the users and the code.
 */
package net.welvelix.parser.iq;

import android.text.TextUtils;

import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.alutils.BooleanUtils;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;
import java.util.Calendar;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class MyFriendsParser extends BaseIQParser2 implements
        IQParseEventHandler.IQXmlParseEventCallback {

    /**
     * Users in document order; a new list is created on every parse.
     */
    private ArrayList<User> users;
    private boolean hasMore = false;
    private boolean massQuery = false;
    /**
     * User whose item element is open; it is created on the item start tag and added to the list
     * on the item end tag.
     */
    private User currentUser;
    /**
     * Border from the cusfam inside the current item. It is reset to empty at each item start, so
     * an item without cusfam gets an empty border.
     */
    private String border;
    private String favours;
    private String fans;
    private String weixins;
    private String group;

    @Override
    protected void dispatchEvent() {
        if (listener != null) {
            ALXmppEvent event = null;
            // The namespace checked in parseIQPackage picks the event type. XMPP_CHECK_MY_XIANGHU
            // carries the list, the more flag and four count strings; XMPP_GET_MASS_USER_INFO
            // carries only the list.
            if (!massQuery) {
                event = new ALXmppEvent(ALXmppEventType.XMPP_CHECK_MY_XIANGHU);
                event.setData(users);
                event.setBoolean(hasMore);
                event.setStrData1(fans);
                event.setStrData2(favours);
                event.setStrData3(weixins);
                event.setStrData4(group);
            } else {
                event = new ALXmppEvent(ALXmppEventType.XMPP_GET_MASS_USER_INFO);
                event.setData(users);
            }

            event.setResponseCode(responseCode);
            listener.onNewXmppEventPostRequest(event);
        }
    }

    @Override
    public void parseIQPackage(IQ iq, String currentNameSpace,
                               XmppEventListener2 listener) throws Exception {
        responseCode = 0;
        hasMore = false;
        this.listener = listener;
        if (users != null) {
            users.clear();
            users = null;
        }
        hasMore = false;
        massQuery = false;
        // Only the exact namespace jabber:iq:moblove:userinfo:mass selects mass mode; any other
        // namespace is treated as a friend list query.
        if ("jabber:iq:moblove:userinfo:mass".equals(iq.getNameSpace())) {
            massQuery = true;
        }
        users = new ArrayList<User>();
        fans = null;
        // weixins and group start as "0" while fans and favours start as null; a reply missing
        // those elements still sends these starting values.
        weixins = "0";
        favours = null;
        group = "0";
        parseXml(iq, currentNameSpace, this);
    }

    @Override
    public void processEndDocument() {
        dispatchEvent();
    }

    @Override
    public void processEndTag(final String tag) {

        if (tag.equals("item")) {
            // The border is applied here rather than at the start tag because cusfam is read after
            // the item start.
            if (currentUser != null) {
                currentUser.setBorder(border);
                users.add(currentUser);
            }
        }

    }

    @Override
    public void processErrorStartTag(final String tag) {
        if (tag.equals("error")) {
            responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
        }
    }

    @Override
    public void processResultStartTag(final String tag) {

        if (tag.equals("favours")) {
            favours = readElementText();
        } else if (tag.equals("fans")) {
            fans = readElementText();
        } else if (tag.equals("group")) {
            group = readElementText();
        } else if (tag.equals("friends")) {
            // The more attribute on the friends element sets hasMore through
            // BooleanUtils.parseTrue.
            hasMore = BooleanUtils.parseTrue(getAttValue("more"));
        } else if (tag.equals("weixins")) {
            weixins = readElementText();
        } else if (tag.equals("item")) {
            border = "";
            currentUser = new User();
            currentUser.setJid(getAttValue("jid"));
            currentUser.setNick(getAttValue("nick"));
            currentUser.setImageFileId(getAttValue("avatar"));
            currentUser.setSex(getAttValue("sex"));

            // A coins attribute of "true" stores the current time in milliseconds as a string; any
            // other value, or none, stores "0".
            if ("true".equals(getAttValue("coins"))) {
                currentUser.setCoins(String.valueOf(System.currentTimeMillis()));
            } else {
                currentUser.setCoins("0");
            }

            currentUser.setBirthday(getAttValue("birthday"));

            // The birthday attribute is replaced by an age. The text before the first '-' is read
            // as a year, with 0 as parseInt's default, and subtracted from the current calendar
            // year; the difference is stored back through setBirthday. A value without '-' is kept
            // as given.
            Calendar cal = Calendar.getInstance();
            String birthyday = currentUser.getBirtyday();
            if (!StringUtil.isEmpty(birthyday)) {
                if (birthyday.indexOf("-") != -1) {
                    String year = birthyday.substring(0,
                            birthyday.indexOf("-"));
                    String age = cal.get(Calendar.YEAR)
                            - NumericUtils.parseInt(year, 0) + "";
                    if (!TextUtils.isEmpty(age)) {
                        currentUser.setBirthday(age);
                    }
                }
            }

            currentUser.setSignature(getAttValue("sig"));
            currentUser.setVauthed(NumericUtils.parseInt(getAttValue("vauth"), 0));
            currentUser.setHotdegree(getAttValue("hotdegree"));
            currentUser.setViplevel(NumericUtils.parseInt(getAttValue("viplev"), 0));
            currentUser.setStarState(NumericUtils.parseInt(getAttValue("famlev"), 0));
            currentUser.setFamouslevel(NumericUtils.parseInt(getAttValue("famouslevel"), 0));
            currentUser.shen = getAttValue("shen");

            // A famlev above 0 marks the user with halloffame "1".
            if (currentUser.getStarState() > 0) {
                currentUser.setHalloffame("1");
            }

            currentUser.setSpecial_focus(getAttValue("isspecial"));
            // subscribed "1" sets the subscription to "to"; any other value leaves it unset.
            if ("1".equals(getAttValue("subscribed"))) {
                currentUser.setSubscription("to");
            }

        } else if (tag.equals("cusfam")) {
            border = getAttValue("border");
        }

    }

    @Override
    public void processGetStartTag(String tag) {


    }

    @Override
    public void processSetStartTag(String tag) {

    }

    @Override
    public void processStartDocument() {


    }

}
