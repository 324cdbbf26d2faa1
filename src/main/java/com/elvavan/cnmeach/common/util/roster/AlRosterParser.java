/*
 * Parses a roster XML response into two caller-supplied User lists, fans and friends, while the
 * base parser walks the stream and calls back on each tag. A fanslist or friendslist tag records
 * that list's version and number attributes and selects the list that following item tags go into.
 * Each item becomes one User built from its attributes. At document end, reset() hands both lists
 * and the four header strings to the RosterListener.
 */
package com.elvavan.cnmeach.common.util.roster;

import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.PinYinUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.io.InputStream;
import java.util.ArrayList;

import net.dorroria.BaseXmlParser;
import net.dorroria.baseparser.base.BaseHttpXmlParser;
import net.dorroria.callback.BaseXmlResultCallback;

public class AlRosterParser extends BaseHttpXmlParser implements BaseXmlParser.XmlParseCallback {

    private final String tag = "AlRosterParser";
    /**
     * Starts true and is set back to true in parseXmlPackage, so items that come before any list
     * tag land in the fans list.
     */
    private boolean fansMode = true;
    final private String fansListTag = "fanslist";
    final private String friendsListTag = "friendslist";
    final private String itemTag2 = "item";
    private ArrayList<User> fansList;
    private ArrayList<User> friendsList;
    private User currentUser = null;
    private String friendsVersion;
    private String fansVersion;
    private String fansNumber;
    private String friendsNumber;
    private RosterListener listener;

    /**
     * The lists are kept by reference and only appended to, so a list reused across parses
     * accumulates entries from each one.
     */
    public AlRosterParser(ArrayList<User> fansList, ArrayList<User> friendsList,
                          RosterListener listener) {
        super();

        this.fansList = fansList;
        this.friendsList = friendsList;
        this.listener = listener;

        fansNumber = null;
        friendsNumber = null;

        currentUser = null;
    }

    @Override
    public void onDocumentEnd() {
        reset();
    }

    /**
     * Reached through onDocumentEnd, and the listener receives the same list objects given to the
     * constructor. A header string stays null if its list tag never appeared in any parse by this
     * instance.
     */
    @Override
    protected void reset() {
        super.reset();

        if (listener != null) {
            listener.onGetRosterList(fansList, friendsList, fansVersion,
                    friendsVersion, fansNumber, friendsNumber);
        }
    }

    @Override
    public void onDocumentStart() {

    }

    @Override
    public void onTagEnd(String currentTag) {

    }

    @Override
    public void onTagStart(String currentTag) {
        // Attributes are read with getAttValue while the start tag is current, and the version and
        // number values are kept as unparsed strings.
        if (fansListTag.equals(currentTag)) {
            fansMode = true;
            fansVersion = getAttValue("version");
            fansNumber = getAttValue("number");
        } else if (friendsListTag.equals(currentTag)) {
            fansMode = false;
            friendsNumber = getAttValue("number");
            friendsVersion = getAttValue("version");
        } else if (itemTag2.equals(currentTag)) {
            parseUser(fansMode);
        }
    }

    private void parseUser(boolean fans) {
        currentUser = new User();
        currentUser.setJid(getAttValue("jid"));
        String nick = getAttValue("nick");
        currentUser.setNick(nick);
        currentUser.setSpellName(PinYinUtil.getStrFirstSpell(nick));
        currentUser.setSex(getAttValue("sex"));
        currentUser.setBirthday(getAttValue("age"));
        currentUser.setSignature(getAttValue("sig"));
        currentUser.setImageFileId(getAttValue("avatar"));
        currentUser.setIsfriend(getAttValue("isfriend"));
        currentUser.setSpecial_focus(getAttValue("isspecial"));
        // subscribed="1" sets the subscription to "to"; any other value leaves it unset.
        if (!StringUtil.isEmpty(getAttValue("subscribed")) && getAttValue("subscribed")
                .equals("1")) {
            currentUser.setSubscription("to");
        }
        currentUser.setEndsubscriptionTime(getAttValue("subendtime"));
        // Only an exact "0" makes the user non-VIP; any other result of getAttValue, null
        // included, counts as VIP, so vip="2" gives true.
        if ("0".equals(getAttValue("vip"))) {
            currentUser.setIsVip(false);
        } else {
            currentUser.setIsVip(true);
        }
        currentUser.setHalloffame(getAttValue("halloffame"));

        currentUser.setStarState(NumericUtils.parseInt(getAttValue("starlevel"), 0));

        String viplevel = getAttValue("viplevel");
        // The level is set only for digit strings: "12" gives 12, while "v2" or an empty value
        // leaves the user's level untouched.
        if (!StringUtil.isEmpty(viplevel) && viplevel.matches("\\d*")) {
            currentUser.setViplevel(Integer.parseInt(viplevel));
        }
        //是否在线
        String online = getAttValue("online");
        // Only the exact text "true" marks the user online; any other value keeps the default.
        if (online != null && online.equals("true")) {
            currentUser.setOnline(true);
        }

        String status = getAttValue("status");
        if (status != null && !status.equals("")) {
            // A non-numeric status is printed and skipped, so one bad item does not stop the
            // parse.
            try {
                currentUser.setStatus(Integer.parseInt(status));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }


        if (fans) {
            fansList.add(currentUser);
        } else {
            friendsList.add(currentUser);
        }

        currentUser = null;
    }

    /**
     * Resets fansMode before parsing so a reused parser does not carry the last list choice into
     * the next stream.
     */
    @Override
    public void parseXmlPackage(InputStream stream, BaseXmlResultCallback callback) throws
            Exception {
        fansMode = true;
        setResultCallback(callback);
        parseStream(stream, this);
    }
}
